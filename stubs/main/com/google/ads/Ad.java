// Stand-in for the ad library's Ad: the ad service is outside this project and never delivers an ad here.
package com.google.ads;

public interface Ad {
}

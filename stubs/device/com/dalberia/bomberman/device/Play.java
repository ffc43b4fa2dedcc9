// The start command's entry: runs MainActivity on the stand-in device with the script named by -Dscript.
package com.dalberia.bomberman.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		Device.main(System.getProperty("script"));
	}
}

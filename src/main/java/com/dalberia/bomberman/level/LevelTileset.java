package com.dalberia.bomberman.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.level.tile.FloorTile;

import java.util.ArrayList;
import java.util.List;

/**
 * Where each kind of cell lies in the tileset image, in 32x32 cells of its first row: floor, wall,
 * outside, wall top (32x16), tube entrance, horizontal tube, vertical tube, tube bend.
 */
public class LevelTileset {
    // Set by Level once every cell has had its first lookup.
    public boolean firstLoading = false;
    // Tube bends, drawn after the first pass.
    public List<FloorTile> toReconfigure = new ArrayList<>();

    public String getTilesetPath() {
        return "data/images/tileset.png";
    }

    public Vector2 getFloorCoord(Level level, int row, int col) {
        return new Vector2(0, 0);
    }

    public Vector2 getWallCoord(Level level, int row, int col) {
        return new Vector2(32, 0);
    }

    public Vector2 getOutsideCoord(Level level, int row, int col) {
        return new Vector2(64, 0);
    }

    public Vector2 getTopWallCoord(Level level, int row, int col) {
        return new Vector2(96, 0);
    }

    public Vector2 getEntranceTubeCoord(Level level, int row, int col) {
        return new Vector2(128, 0);
    }

    /**
     * A tube joins the tubes and entrances beside it: straight when they lie on one axis, a bend
     * when on both. A bend is put off (z 0) into toReconfigure during the first pass and drawn
     * (z 1) once firstLoading is set.
     */
    public Vector3 getTubeCoord(Level level, int row, int col) {
        boolean across = isTube(level, row, col - 1) || isTube(level, row, col + 1);
        boolean along = isTube(level, row - 1, col) || isTube(level, row + 1, col);
        if (across && along) {
            if (!firstLoading) {
                toReconfigure.add((FloorTile) level.map[row][col]);
                return new Vector3(0, 0, 0);
            }
            return new Vector3(224, 0, 1);
        }
        return along ? new Vector3(192, 0, 1) : new Vector3(160, 0, 1);
    }

    private boolean isTube(Level level, int row, int col) {
        return row >= 0 && row < level.mapRows && col >= 0 && col < level.mapCols
                && level.map[row][col] instanceof FloorTile && ((FloorTile) level.map[row][col]).tube;
    }
}

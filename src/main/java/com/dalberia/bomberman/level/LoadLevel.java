package com.dalberia.bomberman.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.dalberia.bomberman.entity.Cage;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.boss.Dexter;
import com.dalberia.bomberman.entity.mobs.Flamer;
import com.dalberia.bomberman.entity.mobs.Mob;
import com.dalberia.bomberman.level.tile.FloorTile;
import com.dalberia.bomberman.network.Synchronizer;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.util.SpawnPoint;

/**
 * The rules that set a level up: its size, star threshold, mobs and upgrades. Every eighth level
 * is a boss level; mobs grow by one every third level and Flamers come from level 5.
 */
public class LoadLevel {

    public static int mobsFor(int lev) {
        return 1 + lev / 3;
    }

    public static void configureLevel(Level level) {
        Pixmap map = new Pixmap(Gdx.files.internal("data/levels/single_" + GameScreen.LEV + ".png"));
        level.mapRows = map.getHeight();
        level.mapCols = map.getWidth();
        map.dispose();
        GameScreen.bossLevel = GameScreen.LEV % 8 == 0;
        // Three stars take the points of every mob (100 each) and of about twenty blocks (10 each)
        // plus the seconds left.
        GameScreen.SCORING = 300 + 100 * mobsFor(GameScreen.LEV);
    }

    public static void load(Level level) {
        if (GameScreen.bossLevel) {
            for (int id = 0; id < level.bossCount; id++) {
                SpawnPoint s = level.getBossSpawn(false, id);
                level.addMob(new Dexter(s.pos.y * 32, s.pos.x * 32, 0));
            }
        }
        for (Entity e : level.entities) {
            if (e instanceof Cage) {
                level.friend = new Dexter(e.x, e.y, 1);
                level.addMob(level.friend);
                break;
            }
        }
        for (int i = 0; i < mobsFor(GameScreen.LEV); i++) {
            FloorTile f;
            // Mobs start away from the players' spawns in the first columns.
            do {
                f = level.getValidFloor();
            } while (f.col < 4 || f.tube);
            boolean flamer = GameScreen.LEV >= 5 && i % 3 == 2;
            level.addMob(flamer ? new Flamer(f.col * 32, f.row * 32) : new Mob(f.col * 32, f.row * 32));
        }
    }

    public static void loadUpgrades(Level level) {
        int count = Math.min(3 + GameScreen.LEV / 4, level.destroyables.size() - 2);
        for (int i = 0; i < count; i++)
            level.getValidDestroyable().upgrade = Synchronizer.synchRandom.nextInt(4);
        level.getValidFloor().upgrade = Synchronizer.synchRandom.nextInt(4);
    }
}

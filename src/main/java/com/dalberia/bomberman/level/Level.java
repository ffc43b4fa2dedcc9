/*
 * Builds and runs one playing field. The constructor reads a level image into a grid of tiles,
 * pre-draws the floor, walls and border into a sprite cache, then loads mobs and upgrades. Each
 * tick advances the start countdown, ticks entities and players, opens the portal, posts HUD
 * notices and decides win or loss from the players' flags and GameScreen.time, storing progress in
 * preferences. Entities live in the entities list and also in per-tile buckets in entityMap, which
 * collision and lookup queries read. The render methods draw the layers.
 */
package com.dalberia.bomberman.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dalberia.bomberman.Assets;
import com.dalberia.bomberman.Renderer;
import com.dalberia.bomberman.animation.BombExplosion;
import com.dalberia.bomberman.animation.Explosion;
import com.dalberia.bomberman.entity.Cage;
import com.dalberia.bomberman.entity.Entity;
import com.dalberia.bomberman.entity.Player;
import com.dalberia.bomberman.entity.boss.Dexter;
import com.dalberia.bomberman.entity.mobs.Flamer;
import com.dalberia.bomberman.entity.mobs.Mob;
import com.dalberia.bomberman.level.tile.DestroyableTile;
import com.dalberia.bomberman.level.tile.FloorTile;
import com.dalberia.bomberman.level.tile.PortalTile;
import com.dalberia.bomberman.level.tile.Tile;
import com.dalberia.bomberman.level.tile.WallTile;
import com.dalberia.bomberman.network.Synchronizer;
import com.dalberia.bomberman.screen.GameScreen;
import com.dalberia.bomberman.ui.elements.Notification;
import com.dalberia.bomberman.util.CR;
import com.dalberia.bomberman.util.Settings;
import com.dalberia.bomberman.util.SpawnPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Level {
    /**
     * Static, so it is shared by every Level; the constructor resets it, and tick sets it once
     * ticksBeforeStart has run out.
     */
    public static boolean started = false;
    private SpriteCache cache;
    public Dexter friend;
    private int mapCacheId;
    public PortalTile portal;
    private int topMapCacheId;
    public List<Entity> entities = new ArrayList<>();
    public List<DestroyableTile> destroyables = new ArrayList<>();
    public List<Tile> topTiles = new ArrayList<>();
    public List<BombExplosion> explosions = new ArrayList<>();
    public ArrayList<SpawnPoint> spawnPoints = new ArrayList<>();
    public ArrayList<Notification> notifications = new ArrayList<>();
    public ArrayList<Notification> hudNotifications = new ArrayList<>();
    public int bossCount = 0;
    public int mobCount = 0;
    /**
     * Passed to every DestroyableTile that loadMap creates, so it must be set before loadMap runs.
     */
    public int destroyableAnimationFrames = 1;
    public int mapRows = 11;
    public int mapCols = 15;
    public int ticksBeforeStart = 200;
    public boolean portalOpen = false;
    public boolean showCountdown = true;
    private EntityZComparator zSorter = new EntityZComparator();
    public GameScreen game;
    public Tile[][] map;
    /**
     * One bucket per tile, indexed [row][col], holding the entities whose top-left corner lies in
     * that tile; tickEntities keeps the buckets in step with movement.
     */
    public List<Entity>[][] entityMap;
    public boolean hurryup;
    /**
     * The starting value of GameScreen.time, kept so tick can tell how many timer steps have
     * passed for the countdown.
     */
    public int initTime;

    public Level(GameScreen game) {
        this.game = game;
        // Runs before the arrays are sized, so any mapRows or mapCols it sets on this level decide
        // the grid size.
        LoadLevel.configureLevel(this);
        map = new Tile[mapRows][mapCols];
        entityMap = new List[mapRows][mapCols];
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < mapCols; col++) {
                entityMap[row][col] = new ArrayList<>();
            }
        }
        mobCount = 0;
        portalOpen = false;
        hurryup = false;
        destroyables.clear();
        entities.clear();
        topTiles.clear();
        spawnPoints.clear();
        // A normal round starts at 124; multiplayer battle uses -2, a value the hurry-up and
        // time-out checks in tick exclude with their time > -2 test.
        GameScreen.time = 124;
        if (game.multiplayer && game.battle) {
            GameScreen.time = -2;
        }

        initTime = GameScreen.time;

        started = false;
        loadMap();
        if (!game.battle) {
            // Battle rounds load no mobs, so mobCount stays at 0 there.
            loadMobs();
        }
        LoadLevel.loadUpgrades(this);
    }

    public void startTimer() {
        GameScreen.timer.start();
    }

    /**
     * Steps one frame. While paused, won or lost, only the players' pause handling runs; otherwise
     * entities and players move and the end-of-round rules are checked.
     */
    public void tick(float delta) {
        GameScreen.timer.tick();
        // The countdown only runs while play is live; started becomes true on the first tick after
        // it reaches 0.
        if (!started && ticksBeforeStart > 0 && !GameScreen.pause && !GameScreen.win && !GameScreen.lose) {
            ticksBeforeStart--;
        } else if (!started && ticksBeforeStart == 0) {
            started = true;
        }
        if (!GameScreen.pause && !GameScreen.win && !GameScreen.lose) {
            tickEntities();
            if (!game.players[0].lose)
                game.players[0].tick(this, delta);
            if (game.multiplayer && !game.players[1].lose)
                game.players[1].tick(this, delta);

            if (!game.battle) {
                // In a normal round the portal opens once every counted mob is gone (see addMob
                // for which entities count).
                if (mobCount <= 0 && (portal != null) && !portal.open) {
                    portalOpen = true;
                }
            } else if (game.multiplayer && game.battle) {
                // In battle the portal opens as soon as either player has lost.
                if (portal != null && !portal.open && (game.players[0].lose || game.players[1].lose)) {
                    portalOpen = true;
                }
            }
            // portal.open guards this block, so the sound plays only once per level.
            if (portal != null && !portal.open && portalOpen) {
                if (GameScreen.sound)
                    Assets.openPortal.play();
                portal.open = true;
            }
            // Fires once when 30 or fewer time units remain, but never on boss levels or in
            // battle, where time starts at -2.
            if (!hurryup && GameScreen.time <= 30 && !GameScreen.bossLevel && GameScreen.time > -2) {
                hurryup = true;
                game.renderer.font_stroke.setScale(0.9f);
                BitmapFont.TextBounds w = game.renderer.font_stroke.getBounds("Hurry Up");
                hudNotifications.add(new Notification(-w.width / 2, 15, 0.9f, 100, "Hurry Up", true));
            }

            // Shows 3, 2, 1 for the first three timer steps. With initTime 124 and time 123, the
            // elapsed value is 1 and the label is 4 - 1 = 3; at 121 the elapsed value is 4 and
            // nothing is shown.
            if (initTime - GameScreen.time < 4 && showCountdown && initTime - GameScreen.time > 0) {
                game.renderer.font_stroke.setScale(0.9f);
                BitmapFont.TextBounds w = game.renderer.font_stroke.getBounds("" + (4 - (initTime - GameScreen.time)));
                hudNotifications.add(new Notification(-w.width / 2, -10, 0.9f, 4, "" + (4 - (initTime - GameScreen.time)), false));
            }

            if (game.multiplayer) {
                // Multiplayer: both players lost means a game over; otherwise the round is won
                // once each player has either won or lost.
                if (game.players[0].lose && game.players[1].lose) {
                    GameScreen.lose = true;
                    GameScreen.pause = true;
                    game.stopMusic();
                    if (GameScreen.sound)
                        Assets.gameOverSound.play();
                } else if ((game.players[0].win || game.players[0].lose) && (game.players[1].win || game.players[1].lose)) {
                    GameScreen.win = true;
                    GameScreen.first = false;
                    GameScreen.pause = true;
                    // Unlocks the next multiplayer level with no stars yet (-1) and gives the
                    // current one 3 stars.
                    game.prefs.putBoolean("lev-multi-"+(GameScreen.LEV+1), true);
                    game.prefs.putInteger("lev-multi-"+(GameScreen.LEV+1)+"-stars",-1);
                    game.prefs.putInteger("lev-multi-"+(GameScreen.LEV)+"-stars",3);
                    game.prefs.flush();
                    game.stopMusic();
                    if (GameScreen.sound)
                        Assets.winSound.play();
                }
            } else {
                if (game.players[0].win) {
                    GameScreen.win = true;
                    GameScreen.first = false;
                    GameScreen.pause = true;
                    game.saveAchievements();
                    game.saveLevelAchievements(GameScreen.LEV);
                    // Unlocks the next single-player level and marks it as not yet starred.
                    game.prefs.putBoolean("lev-" + (GameScreen.LEV + 1), true);
                    game.prefs.putInteger("lev-" + (GameScreen.LEV + 1) + "-stars", -1);
                    game.setLevelCompleted();
                    if (Settings.lastLevel == GameScreen.LEV) {
                        Gdx.net.openURI("http://youtu.be/_eFMjNcqWok");
                    }
                    game.prefs.flush();
                    game.stopMusic();
                    if (GameScreen.sound)
                        Assets.winSound.play();
                } else if (game.players[0].lose) {
                    GameScreen.lose = true;
                    GameScreen.pause = true;
                    game.saveAchievements();
                    game.stopMusic();
                    if (GameScreen.sound)
                        Assets.gameOverSound.play();
                }
            }

            // Time out: only 0 and -1 trigger this, so a battle round, whose time starts at -2,
            // never ends this way.
            if (GameScreen.time <= 0 && GameScreen.time > -2) {
                GameScreen.lose = true;
                GameScreen.pause = true;
                game.saveAchievements();
                game.stopMusic();
                if (GameScreen.sound)
                    Assets.gameOverSound.play();
            }
        } else {
            game.players[0].tickPause(this);
            if (game.multiplayer)
                game.players[1].tickPause(this);
        }
    }

    /**
     * Ticks only entities near a player. Each entity is taken out of its entityMap bucket before
     * tick and put back after, because tick may move it into another tile. Entities flagged
     * toRemove get die() and are dropped; the i-- keeps the loop from skipping the next element.
     */
    private void tickEntities() {
        for (int i = 0; i < entities.size(); i++) {
            if (isEntityVisible(entities.get(i))) {
                // Checks toRemove twice: an entity flagged before this frame skips its tick, and
                // one that flags itself during tick is removed in the same pass.
                if (!entities.get(i).toRemove) {
                    removeFromEntityMap(entities.get(i));
                    entities.get(i).tick(this);
                    addToEntityMap(entities.get(i));
                }
                if (entities.get(i).toRemove) {
                    entities.get(i).die(this);
                    removeFromEntityMap(entities.get(i));
                    entities.remove(i--);
                }
            }
        }
    }

    /**
     * The test is a 480 by 320 box centred on each player. In single-player the !game.multiplayer
     * term makes every entity visible, so only multiplayer limits ticking to entities near a
     * player.
     */
    private boolean isEntityVisible(Entity e) {
        return intersects(e.x, e.x + 32, e.y, e.y + 32, game.players[0].x - 240, game.players[0].y - 160, game.players[0].x + 240, game.players[0].y + 160) || !game.multiplayer || intersects(e.x, e.x + 32, e.y, e.y + 32, game.players[1].x - 240, game.players[1].y - 160, game.players[1].x + 240, game.players[1].y + 160);
    }

    /**
     * The arguments come in a mixed order: the first box as x1, x2, y1, y2, the second as xx1,
     * yy1, xx2, yy2. Boxes that only touch at an edge do not count as intersecting.
     */
    private boolean intersects(float x1, float x2, float y1, float y2, float xx1, float yy1, float xx2, float yy2) {
        return !(xx1 >= x2 || yy1 >= y2 || xx2 <= x1 || yy2 <= y1);
    }

    /**
     * Collects entities and players into a new list so sorting does not reorder the entities list
     * itself. It draws in comparator order and skips anything outside a window from -300 to +270
     * in x and -240 to +220 in y around the player being rendered.
     */
    public void renderEntities(SpriteBatch batch) {
        List<Entity> renderable = new ArrayList<>();
        renderable.addAll(entities);
        renderable.add(game.players[0]);
        if (game.multiplayer)
            renderable.add(game.players[1]);

        Collections.sort(renderable, zSorter);
        for (Entity e : renderable) {
            if (e.x >= game.players[game.renderId].x - 300 && e.x <= game.players[game.renderId].x + 270 && e.y >= game.players[game.renderId].y - 240 && e.y <= game.players[game.renderId].y + 220) {
                e.render(batch);
            }
        }
    }

    public void renderTempMap(SpriteBatch batch) {
        for (DestroyableTile d : destroyables) {
            // Tile row and column are turned into pixel positions (32 pixels per tile) for the
            // same view-window test that renderEntities uses.
            int drow = d.row * 32;
            int dcol = d.col * 32;
            if (dcol >= game.players[game.renderId].x - 300 && dcol <= game.players[game.renderId].x + 270 && drow >= game.players[game.renderId].y - 240 && drow <= game.players[game.renderId].y + 220) {
                d.render(batch);
            }
        }
        if (portal != null) {
            // The portal is drawn without a window test, and loadMap adds no cached sprite for its
            // tile, so this is its only drawing.
            portal.render(batch);
        }
    }

    /**
     * Draws the wall tops cached by loadMap. It sets no projection matrix, so it relies on the one
     * render gives the shared cache.
     */
    public void renderTopMap(SpriteBatch batch) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        cache.begin();
        cache.draw(topMapCacheId);
        cache.end();
    }

    public void render(SpriteBatch batch) {
        cache.setProjectionMatrix(Renderer.camera.combined);
        cache.begin();
        cache.draw(mapCacheId);
        cache.end();
    }

    /**
     * Gathers the buckets for rows row-1 and row and columns col-1 and col, a 2 by 2 block,
     * because the loop bounds stop before row+1 and col+1. Out-of-range cells are skipped.
     */
    public List<Entity> getEntitiesAt(int row, int col) {
        ArrayList<Entity> visible = new ArrayList<>();
        for (int i = row - 1; i < row + 1; i++) {
            if (i < 0 || i > mapRows - 1)
                continue;
            for (int j = col - 1; j < col + 1; j++) {
                if (j < 0 || j > mapCols - 1)
                    continue;
                for (int k = 0; k < entityMap[i][j].size(); k++) {
                    visible.add(entityMap[i][j].get(k));
                }
            }
        }
        return visible;
    }

    /**
     * Scans the same 2 by 2 block as getEntitiesAt but keeps only entities whose centre (x+16,
     * y+16) lies in the given tile. An entity is bucketed by its top-left corner, so its centre
     * cell is its own or the next one up in row or column. For example, an entity at x=50 is in
     * bucket column 1 but has its centre column (66/32) = 2.
     */
    public List<Entity> getRealEntitiesAt(int row, int col) {
        ArrayList<Entity> visible = new ArrayList<>();
        for (int i = row - 1; i < row + 1; i++) {
            if (i < 0 || i > mapRows - 1)
                continue;
            for (int j = col - 1; j < col + 1; j++) {
                if (j < 0 || j > mapCols - 1)
                    continue;
                for (Entity e : entityMap[i][j]) {
                    if ((int) (e.y + 16) / 32 == row && (int) (e.x + 16) / 32 == col)
                        visible.add(e);
                }
            }
        }
        return visible;
    }

    public void addEntity(Entity e) {
        entities.add(e);
    }

    /**
     * Every entity added here counts toward mobCount, which opens the portal when it reaches 0,
     * except a Dexter in mode 1.
     */
    public void addMob(Entity e) {
        entities.add(e);
        if (!(e instanceof Dexter) || ((Dexter) e).mode != 1)
            mobCount++;
    }

    public void addToEntityMap(Entity e) {
        // The bucket comes from the top-left corner. For non-negative coordinates this matches the
        // (int)(e.x / 32) in removeFromEntityMap, so an entity is removed from the bucket it was
        // added to as long as it has not moved in between.
        int xt = (int) e.x / 32;
        int yt = (int) e.y / 32;
        entityMap[yt][xt].add(e);
    }

    public void removeFromEntityMap(Entity e) {
        int xt = (int) (e.x / 32);
        int yt = (int) (e.y / 32);
        entityMap[yt][xt].remove(e);
    }

    /**
     * Converts tile coordinates to a 32 by 32 pixel box; CR's constructor takes the owner, x, y,
     * width and height.
     */
    public CR getTileCR(Tile owner) {
        float x = owner.col * 32;
        float y = owner.row * 32;
        return new CR(owner, x, y, 32, 32);
    }

    /**
     * Takes the entity's box after increments(32), converts it to a range of tiles and collects
     * the boxes that block the entity: blocking tiles in range, then other blocking entities and
     * players. The full entities list is scanned once per in-range tile, so the same entity's box
     * can appear several times in the result.
     */
    public List<CR> getNearCR(Entity e) {
        List<CR> nearCR = new ArrayList<>();
        CR cur = e.getCR();
        cur.increments(32);
        int y1 = (int) (cur.y1 / 32);
        int y2 = (int) (cur.y2 / 32);
        int x1 = (int) (cur.x1 / 32);
        int x2 = (int) (cur.x2 / 32);
        for (int row = y1; row <= y2; row++) {
            if (row < 0 || row > mapRows - 1)
                continue;
            for (int col = x1; col <= x2; col++) {
                if (col < 0 || col > mapCols - 1)
                    continue;
                if (map[row][col].blocks(e, this)) {
                    nearCR.add(getTileCR(map[row][col]));
                }
                for (Entity ent : entities) {
                    if (e == ent)
                        continue;
                    if (ent.blocks(e, this)) {
                        nearCR.add(ent.getCollCR());
                    }
                }
            }
        }
        // Players are outside the entities list, so they are checked separately here.
        if (game.players[0].blocks(e, this) && game.players[0] != e) {
            nearCR.add(game.players[0].getCollCR());
        }
        if (game.multiplayer) {
            if (game.players[1].blocks(e, this) && game.players[1] != e) {
                nearCR.add(game.players[1].getCollCR());
            }
        }
        return nearCR;
    }

    private void loadMobs() {
        LoadLevel.load(this);
    }

    /**
     * Draws random indexes from the shared synchronized generator until it finds a destroyable
     * that has no upgrade and did not hold the portal. It only returns once such a tile is drawn,
     * so at least one must exist.
     */
    public DestroyableTile getValidDestroyable() {
        boolean valid = false;
        int rd;
        do {
            rd = Synchronizer.synchRandom.nextInt(destroyables.size());
            if (destroyables.get(rd).upgrade == null && !destroyables.get(rd).hadPortal)
                valid = true;
        } while (!valid);
        return destroyables.get(rd);
    }

    /**
     * nextInt(mapRows - 1) and nextInt(mapCols - 1) give indexes from 0 to size-2, so the last row
     * and column are never picked. Draws repeat until the cell is a FloorTile with no upgrade.
     */
    public FloorTile getValidFloor() {
        int rr, rc;
        do {
            rr = Synchronizer.synchRandom.nextInt(mapRows - 1);
            rc = Synchronizer.synchRandom.nextInt(mapCols - 1);
        } while (!(map[rr][rc] instanceof FloorTile) || ((FloorTile) map[rr][rc]).upgrade != null);
        return (FloorTile) map[rr][rc];
    }

    /**
     * Returns the first boss spawn (type 1) with the given id. When alsoUsed is false, spawns
     * already marked used are skipped. The spawn found is marked used and is null if none matches.
     */
    public SpawnPoint getBossSpawn(boolean alsoUsed, int id) {
        SpawnPoint spawn = null;
        for (SpawnPoint spw : spawnPoints) {
            if (spw.type == 1) {
                if ((!alsoUsed && !spw.used) || alsoUsed) {
                    if (spw.id == id) {
                        spawn = spw;
                        spw.used = true;
                        break;
                    }
                }
            }
        }
        return spawn;
    }

    /**
     * Reads the level image in two passes. The first builds tile objects for each pixel; the
     * second fills the base cache over a grid padded by 7 columns and 4 rows on every side and
     * records destroyables, spawns, cages and the portal. A third loop caches the wall tops
     * separately.
     */
    private void loadMap() {
        String path = "data/levels/single_" + GameScreen.LEV + ".png";
        Pixmap minimage = new Pixmap(Gdx.files.internal(path));
        LevelTileset levelTileset = new LevelTileset();
        Texture txt = Assets.load(levelTileset.getTilesetPath());
        txt.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // The capacity covers the map padded by 7 tiles on each side, enough for the padded base
        // layer plus the reconfigured tiles and the wall-top layer.
        cache = new SpriteCache((mapRows+14)*(mapCols+14), false);

        int i, j;
        for (j = 0; j < mapRows; j++) {
            for (i = 0; i < mapCols; i++) {
                // getPixel is indexed (x, y), so i is the column and j the row here.
                // Integer.toHexString drops leading zeros, which is why some keys such as "ffff"
                // are shorter than eight digits. Pixels that match no key leave the map cell null.
                String color = Integer.toHexString(minimage.getPixel(i, j));
                if (color.equals("ffffffff")) {
                    map[j][i] = new FloorTile(j, i);
                } else if (color.equals("ff0000ff")) {
                    map[j][i] = new WallTile(j, i);
                } else if (color.equals("ffff00ff")) {
                    map[j][i] = new DestroyableTile(j, i, destroyableAnimationFrames);
                } else if (color.equals("333333ff")) {
                    map[j][i] = new FloorTile(j, i);
                } else if (color.equals("ffff")) {
                    map[j][i] = new PortalTile(j, i);
                } else if (color.equals("212e78ff")) {
                    map[j][i] = new DestroyableTile(j, i, destroyableAnimationFrames);
                } else if (color.equals("ff00ff")) {
                    map[j][i] = new FloorTile(j, i);
                } else if (color.equals("2c962cff")) {
                    map[j][i] = new FloorTile(j, i);
                } else if (color.equals("66ffff")) {
                    map[j][i] = new FloorTile(j, i, true, false);
                } else if (color.equals("40ff")) {
                    map[j][i] = new FloorTile(j, i, true, true);
                }
            }
        }

        cache.beginCache();
        for (j = -7; j < mapCols + 7; j++) {
            for (i = -4; i < mapRows + 4; i++) {
                // Cells outside the map only get a border sprite from the tileset; no Tile object
                // exists for them.
                if (j < 0 || j > mapCols - 1 || i < 0 || i > mapRows - 1) {
                    Vector2 c = levelTileset.getOutsideCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                    continue;
                }

                String color = Integer.toHexString(minimage.getPixel(j, i));
                if (color.equals("ffffffff")) {
                    Vector2 c = levelTileset.getFloorCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                } else if (color.equals("ff0000ff")) {
                    // Wall tiles go into topTiles and also get a separate top piece in the second
                    // cache below.
                    topTiles.add(map[i][j]);
                    Vector2 c = levelTileset.getWallCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                } else if (color.equals("ffff00ff")) {
                    Vector2 c = levelTileset.getFloorCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                    destroyables.add((DestroyableTile) map[i][j]);
                } else if (color.equals("333333ff")) {
                    Vector2 c = levelTileset.getFloorCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                    spawnPoints.add(new SpawnPoint(new Vector2(i, j), 0, 2));
                } else if (color.equals("ffff")) {
                    portal = (PortalTile) map[i][j];
                } else if (color.equals("212e78ff")) {
                    destroyables.add((DestroyableTile) map[i][j]);
                    // A destroyable that held the portal uses a fixed tileset region rather than a
                    // floor lookup, and its hadPortal flag keeps getValidDestroyable from choosing
                    // it.
                    cache.add(txt, j * 32, i * 32, 192, 64, 32, 32);
                    ((DestroyableTile) map[i][j]).hadPortal = true;
                } else if (color.equals("ff00ff")) {
                    Vector2 c = levelTileset.getFloorCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                    // Boss spawns get ids 0, 1, 2 and so on in scan order (column by column), the
                    // ids that getBossSpawn matches.
                    spawnPoints.add(new SpawnPoint(new Vector2(i, j), 1, bossCount));
                    bossCount++;
                } else if (color.equals("2c962cff")) {
                    Vector2 c = levelTileset.getFloorCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                    addEntity(new Cage(j * 32, i * 32));
                } else if (color.equals("66ffff")) {
                    Vector3 c = levelTileset.getTubeCoord(this, i, j);
                    // Only tubes whose z is 1 are cached in this pass.
                    if (c.z == 1)
                        cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                } else if (color.equals("40ff")) {
                    Vector2 c = levelTileset.getEntranceTubeCoord(this, i, j);
                    cache.add(txt, j * 32, i * 32, (int) c.x, (int) c.y, 32, 32);
                }
            }
        }

        // Setting firstLoading before the toReconfigure loop lets getTubeCoord run with the whole
        // map already scanned for the tiles it collected.
        levelTileset.firstLoading = true;

        for (int k = 0; k < levelTileset.toReconfigure.size(); k++) {
            FloorTile f = levelTileset.toReconfigure.get(k);
            Vector3 c = levelTileset.getTubeCoord(this, f.row, f.col);
            cache.add(txt, f.col * 32, f.row * 32, (int) c.x, (int) c.y, 32, 32);
        }


        // Closes the base layer; render draws it by this id.
        mapCacheId = cache.endCache();

        cache.beginCache();
        for (j = 0; j < mapCols; j++) {
            for (i = 0; i < mapRows; i++) {
                String color = Integer.toHexString(minimage.getPixel(j, i));
                if (color.equals("ff0000ff")) {
                    Vector2 c = levelTileset.getTopWallCoord(this, i, j);
                    // Each wall top is a 32 by 16 strip placed one tile further along y than its
                    // wall.
                    cache.add(txt, j * 32, i * 32 + 32, (int) c.x, (int) c.y, 32, 16);
                }
            }
        }
        topMapCacheId = cache.endCache();
        // The image is only needed while building, so it is released once both caches are built.
        minimage.dispose();
    }

    /**
     * Maps a level number to the start of its block of eight: 1 to 8 give 0, 9 to 16 give 8, 17 to
     * 24 give 16 and 25 to 32 give 24. Values of 0 or below, or above 32, also give 0.
     */
    public int getLevelGroup(int lev) {
        int i = 0;
        if(lev <= 0 || lev > 8) {
            if(lev > 8 && lev <= 16) {
                i = 8;
            } else if(lev > 16 && lev <= 24) {
                i = 16;
            } else if(lev > 24 && lev <= 32) {
                i = 24;
            }
        }
        return i;
    }

    /**
     * Higher y sorts first, so entities with lower y are drawn later and on top. A Flamer sorts
     * after any other entity, two Flamers by y, and a Player sorts after a Mob with a higher y.
     */
    private class EntityZComparator implements Comparator<Entity> {

        @Override
        public int compare(Entity o1, Entity o2) {
            // Stays 0 when both arguments are the same object or when two entities of the same
            // kind have equal y, which keeps them in list order because Collections.sort is
            // stable.
            int i = 0;
            if (o1 != o2) {
                if (o1 instanceof Player && o2 instanceof Mob && !(o2 instanceof Flamer) && o1.y < o2.y) {
                    i = 1;
                } else if (o1 instanceof Flamer && !(o2 instanceof Flamer)) {
                    i = 1;
                } else if (o2 instanceof Flamer && !(o1 instanceof Flamer)) {
                    i = -1;
                } else if (o1 instanceof Explosion || o2 instanceof Explosion) {
                    if (o1.y > o2.y) {
                        i = -1;
                    } else if (o1.y < o2.y) {
                        i = 1;
                    }
                } else {
                    if (o1.y > o2.y) {
                        i = -1;
                    } else if (o1.y < o2.y) {
                        i = 1;
                    }
                }
            }
            return i;
        }
    }
}

package unnamed;

public class GameData {
    /**
     * Readies the round state kept in GameResources: the round flags are cleared and both pan
     * targets are idle (-1).
     */
    public static void init() {
        GameResources.levelComplete = false;
        GameResources.gameWon = false;
        GameResources.playerDead = false;
        GameResources.panTargetX = -1;
        GameResources.panTargetY = -1;
    }
}

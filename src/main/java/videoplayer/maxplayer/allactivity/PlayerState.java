/*
 * Holds player state in public static fields that any class can read and write; VideoList sets
 * videoPath and folderName here.
 */
package videoplayer.maxplayer.allactivity;

/**
 * Shared static player state.
 */

public class PlayerState {
public static String appName="HD video Player";
    public static int lockState, barsShown = 0, seekPosition, resumeCount = 0, userPaused = 0, lastPosition,repeatMode=1;
    public static String videoPath, searchQuery = "", currentName = "", folderName;


}

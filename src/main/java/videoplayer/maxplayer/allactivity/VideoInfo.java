/*
 * Holds a video name with a getter and setter, plus three int fields starting at zero.
 */
package videoplayer.maxplayer.allactivity;

public class VideoInfo {

    private int index = 0;
    private int offset = 0;
    private int total = 0;

    private String name;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds an id, a play index and an auto-play flag, all set once in the constructor and read only
 * through getters.
 */
package com.raldavan.event;

public class PlayEventModel {

    private final int id;

    private int play_index;

    private final boolean play_auto;

    public PlayEventModel(int id, int play_index, boolean play_auto) {
        this.play_index = play_index;
        this.play_auto = play_auto;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getPlay_index() {
        return play_index;
    }

    public boolean isPlay_auto() {
        return play_auto;
    }
}

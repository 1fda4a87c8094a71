/*
 * Holder with public id, index and AudioInfo fields, assigned directly.
 */
package com.raldavan.event;

import com.raldavan.model.voice.AudioInfo;

public class EventDetailPlay {

    public int id;
    public int index;
    public AudioInfo voiceModel;
}

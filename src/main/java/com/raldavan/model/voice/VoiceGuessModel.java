/*
 * Declares an empty class that holds no fields and no methods.
 */
package com.raldavan.model.voice;

public class VoiceGuessModel {
}

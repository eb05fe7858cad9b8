// Stand-in for the check capture SDK's (com.miteksystems.misnap) event TextToSpeechEvent: text to speak,
// given either as a string resource id or as a string (then spokenTextId is -1), after delayMs
// milliseconds.
package com.miteksystems.misnap.events;

public class TextToSpeechEvent {
    public final int spokenTextId;
    public final String spokenTextString;
    public final int delayMs;

    public TextToSpeechEvent(int spokenTextId) {
        this.spokenTextId = spokenTextId;
        this.spokenTextString = null;
        this.delayMs = 0;
    }

    public TextToSpeechEvent(String spokenTextString) {
        this.spokenTextId = -1;
        this.spokenTextString = spokenTextString;
        this.delayMs = 0;
    }
}

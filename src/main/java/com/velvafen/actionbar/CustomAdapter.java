package com.velvafen.actionbar;

/**
 * Held as a field type by the song list screen; it has no members of its own.
 */
public class CustomAdapter {
}

package com.qualaro.t9.base;

/**
 * Shakes the screen content sideways (a ShakeAnimation), as a chat nudge.
 */
public class ContentAnimation extends ShakeAnimation {
}

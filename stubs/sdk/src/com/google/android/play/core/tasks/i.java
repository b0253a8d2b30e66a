// Stand-in for Play Core's task completion source (obfuscated name i): holds the task it completes.
package com.google.android.play.core.tasks;

public class i<T> {
    public final Task<T> a = new Task<>();
}

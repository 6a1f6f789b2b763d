/*
 * Stand-in for the analytics SDK's update answer under the short names of a shrunk build,
 * filled from the answer's JSON keys "a".."d": a the download address, b whether an update is
 * offered, c its version, d its notes.
 */
package com.a.a.a;

public class e {
    public String a;
    public boolean b;
    public String c;
    public String d;
}

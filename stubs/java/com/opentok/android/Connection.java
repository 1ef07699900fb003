// Stand-in for the OpenTok Android SDK's Connection, which is not served here: the connection a
// Session gets when it connects; signals name the connection of their sender.
package com.opentok.android;

public class Connection {
    Connection() {
    }
}

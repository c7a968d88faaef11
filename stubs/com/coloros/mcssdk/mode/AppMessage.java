// Stand-in for OPPO's push SDK (not served here): a message its push service hands the app.
package com.coloros.mcssdk.mode;

public class AppMessage {
}

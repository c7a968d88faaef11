// Stand-in for OPPO's push SDK (not served here): the push service of newer OPPO systems.
package com.coloros.mcssdk;

public class AppPushService extends PushService {
}

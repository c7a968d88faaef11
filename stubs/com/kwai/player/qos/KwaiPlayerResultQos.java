// Stand-in for the quality-of-service summary the maker's player hands over when it is released,
// not served by any registry. No caller reads its fields.
package com.kwai.player.qos;

public class KwaiPlayerResultQos {
}

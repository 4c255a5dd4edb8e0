// Stand-in for the old AdMob SDK's Ad (an ad service can't be had here): what an ad listener is told about.
package com.google.ads;

public interface Ad {
}

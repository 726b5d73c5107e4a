// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): how a full-screen ad would be shown.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}

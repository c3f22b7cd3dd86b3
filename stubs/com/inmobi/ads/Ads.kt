// Stand-in for the InMobi ad SDK: ad types used as plain values.
package com.inmobi.ads

class AdMetaInfo
class InMobiAudio

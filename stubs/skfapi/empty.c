/* Stand-in for libHTCSPApi.so and libHTCLib.so, which BLEActivity's static block loads: an empty library that loads. */

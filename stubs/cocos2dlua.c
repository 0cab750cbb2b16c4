/* Stand-in for the game's native library (cocos2d-x engine and Lua scripts): empty, so that System.loadLibrary("cocos2dlua") finds a library. */

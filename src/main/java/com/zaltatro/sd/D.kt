package com.zaltatro.sd

// Class and package names are bound to the JNI symbols in libsd.
class D {

    companion object {
        init {
            // Loads libsd when D is first initialized, before any external method can run.
            System.loadLibrary("sd")
        }
    }

    external fun init()

    external fun update(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray

    external fun doFinal()

    external fun release()
}

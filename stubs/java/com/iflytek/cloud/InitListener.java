// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves and whose
// native libmsc cannot load on the JVM. There is no recognition engine: listening reports an error.
package com.iflytek.cloud;

/** Told the result code of creating a recognizer; 0 means success. */
public interface InitListener {

    void onInit(int code);
}

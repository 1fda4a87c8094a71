// Stand-in for orhanobut Logger (com.orhanobut:logger), which no registry serves.
package com.orhanobut.logger;

/** What Logger.t(tag) returns: prints one line under that tag. */
public interface Printer {

    void i(String message, Object... args);
}

// Stand-in for the gzuliyujiang Android_CN_OAID library's result callback (third-party OAID library, not in this project).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}

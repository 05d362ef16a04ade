// Stand-in for the Kuaishou attribution SDK's OAID listener (third-party attribution SDK, not in this project).
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}

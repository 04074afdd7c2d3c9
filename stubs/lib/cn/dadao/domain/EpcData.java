// Stand-in for the Bluetooth reader SDK's EpcData (no registry serves the SDK): one tag as read.
package cn.dadao.domain;

public class EpcData {
    private final String epcString;

    public EpcData(String epcString) {
        this.epcString = epcString;
    }

    public String getEpcString() {
        return epcString;
    }
}

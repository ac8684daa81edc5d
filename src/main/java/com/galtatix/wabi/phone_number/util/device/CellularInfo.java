package com.galtatix.wabi.phone_number.util.device;

/**
 * The mobile network data of the device as DeviceUtils reads it from the TelephonyManager: the
 * SIM's mobile country and network codes and country, and the codes of the network the device is
 * on; WabiService sends networkMcc, networkMnc, simMcc and simMnc as the compat check's mcc, mnc,
 * simMcc and simMnc.
 */
public class CellularInfo {
    private final String mcc;
    private final String mnc;
    private final String countryIso;
    private final String networkMcc;
    private final String networkMnc;
    private final String simMcc;
    private final String simMnc;

    /**
     * @param mcc        mobile country code of the SIM operator
     * @param mnc        mobile network code of the SIM operator
     * @param countryIso country of the SIM
     * @param networkMcc mobile country code of the network the device is registered on (sent as mcc)
     * @param networkMnc mobile network code of that network (sent as mnc)
     * @param simMcc     mobile country code of the SIM operator (sent as simMcc)
     * @param simMnc     mobile network code of the SIM operator (sent as simMnc)
     */
    public CellularInfo(String mcc, String mnc, String countryIso, String networkMcc, String networkMnc, String simMcc, String simMnc) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.countryIso = countryIso;
        this.networkMcc = networkMcc;
        this.networkMnc = networkMnc;
        this.simMcc = simMcc;
        this.simMnc = simMnc;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public String getNetworkMcc() {
        return networkMcc;
    }

    public String getNetworkMnc() {
        return networkMnc;
    }

    public String getSimMcc() {
        return simMcc;
    }

    public String getSimMnc() {
        return simMnc;
    }

    @Override
    public String toString() {
        return "CellularInfo{" +
                "mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", countryIso='" + countryIso + '\'' +
                ", networkMcc='" + networkMcc + '\'' +
                ", networkMnc='" + networkMnc + '\'' +
                ", simMcc='" + simMcc + '\'' +
                ", simMnc='" + simMnc + '\'' +
                '}';
    }
}

package com.galtatix.wabi.phone_number.util.device;

/**
 * The mobile network data of the device as DeviceUtils reads it from the TelephonyManager: the
 * SIM's mobile country and network codes and country, and the codes of the network the device is
 * on; WabiService sends sc, ncc, nmnc and ncn as the compat check's mcc, mnc, simMcc and simMnc.
 */
public class CellularInfo {
    private final String mcc;
    private final String mnc;
    private final String countryIso;
    private final String sc;
    private final String ncc;
    private final String nmnc;
    private final String ncn;

    /**
     * @param mcc        mobile country code of the SIM operator
     * @param mnc        mobile network code of the SIM operator
     * @param countryIso country of the SIM
     * @param sc         mobile country code of the network the device is registered on (sent as mcc)
     * @param ncc        mobile network code of that network (sent as mnc)
     * @param nmnc       mobile country code of the SIM operator (sent as simMcc)
     * @param ncn        mobile network code of the SIM operator (sent as simMnc)
     */
    public CellularInfo(String mcc, String mnc, String countryIso, String sc, String ncc, String nmnc, String ncn) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.countryIso = countryIso;
        this.sc = sc;
        this.ncc = ncc;
        this.nmnc = nmnc;
        this.ncn = ncn;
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

    public String getSc() {
        return sc;
    }

    public String getNcc() {
        return ncc;
    }

    public String getNmnc() {
        return nmnc;
    }

    public String getNcn() {
        return ncn;
    }

    @Override
    public String toString() {
        return "CellularInfo{" +
                "mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", countryIso='" + countryIso + '\'' +
                ", sc='" + sc + '\'' +
                ", ncc='" + ncc + '\'' +
                ", nmnc='" + nmnc + '\'' +
                ", ncn='" + ncn + '\'' +
                '}';
    }
}

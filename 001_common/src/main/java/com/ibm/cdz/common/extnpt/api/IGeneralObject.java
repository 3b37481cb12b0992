/*
 * Declares general compile settings, on/off flags read by is* and text values read by get*, each
 * with a setter of the same suffix, plus save() and load(). AbstractRemoteCompileObject loads and
 * saves this object first, before the diagnostic one.
 */
package com.ibm.cdz.common.extnpt.api;

@SuppressWarnings("nls")
public interface IGeneralObject {

    public boolean isCALLBACKANY();

    public boolean isCSECT();

    /**
     * Several text values sit beside a flag of related name: CSECT_Text with CSECT, OPTIMIZE_Level
     * with OPTIMIZE, PPONLY_Filename with PPONLY, TEMPINC_Location with TEMPINC, SEQ_M and SEQ_N
     * with SEQNUMBER. The interface does not say whether the text is used when its flag is off.
     */
    public String getCSECT_Text();

    public String getDEFINE();

    public boolean isDLL();

    public boolean isEXPORTALL();

    public String getIncludePath();

    public boolean isLONGNAME();

    public boolean isOPTIMIZE();

    public String getOPTIMIZE_Level();

    public String getOutputFilename();

    public boolean isPPONLY();

    public String getPPONLY_Filename();

    public boolean isRENT();

    public String getSEQ_M();

    public String getSEQ_N();

    public boolean isSEQNUMBER();

    public boolean isSTART();

    public String getSystemIncludePath();

    public boolean isTEMPINC();

    public String getTEMPINC_Location();

    public boolean isUseMN();

    public void setOutputFilename(String outputFilename);

    public void setIncludePath(String includePath);

    public void setSystemIncludePath(String systemIncludePath);

    public void setTEMPINC(boolean use);

    public void setTEMPINC_Location(String location);

    public void setDEFINE(String define);

    public void setPPONLY(boolean ppOnly);

    public void setPPONLY_Filename(String text);

    public void setSEQNUMBER(boolean check);

    public void setSEQ_M(String text);

    public void setUseMN(boolean check);

    public void setSEQ_N(String text);

    public void setEXPORTALL(boolean exportall);

    public void setLONGNAME(boolean longname);

    public void setRENT(boolean rent);

    public void setSTART(boolean start);

    public void setCSECT(boolean csect);

    public void setDLL(boolean dll);

    public void setOPTIMIZE(boolean optimize);

    public void setCSECT_Text(String text);

    public void setCALLBACKANY(boolean callany);

    public void setOPTIMIZE_Level(String level);

    public void save();

    public void load();

}

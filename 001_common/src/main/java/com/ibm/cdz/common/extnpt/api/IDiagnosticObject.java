/*
 * Declares a set of named on/off diagnostic settings, each read through an is* getter and written
 * through a matching set* setter, plus save() and load() for persisting them.
 * AbstractRemoteCompileObject reaches it through getDiagnosticObject() and calls its load() or
 * save() second, after the general object's and before the listing object's.
 */
package com.ibm.cdz.common.extnpt.api;

@SuppressWarnings("nls")
public interface IDiagnosticObject {

    /**
     * Each of the 44 getters here and in the group below has exactly one setter with the same
     * suffix; the setters are declared in a different order, so match them by name, not position.
     */
    public boolean isEFF();
    public boolean isENU();
    public boolean isENUM();
    public boolean isEXTERN();
    public boolean isGEN();
    public boolean isGENERAL();
    public boolean isGNR();
    public boolean isGOTO();
    public boolean isHOOK();
    public boolean isINFO();
    public boolean isINFO_ALL();
    /**
     * The interface ties no flag to another: whether INFO, INFO_ALL and INFO_NONE, or the three
     * CHECKOUT flags, exclude each other is decided by the implementation.
     */
    public boolean isINFO_NONE();
    public boolean isINIT();
    public boolean isLAN();
    public boolean isLINE();
    public boolean isPAR();
    public boolean isPARM();
    public boolean isPATH();
    public boolean isPOR();
    public boolean isPORT();
    public boolean isPPC();
    public boolean isPPCHECK();
    public boolean isPPT();
    public boolean isPPTRACE();
    public boolean isREA();
    public boolean isRET();
    public boolean isSYM();
    public boolean isTEST();
    public boolean isTRD();
    public boolean isTRUNC();
    public boolean isUND();
    public boolean isUSE();
    public boolean isVFT();
    
    public boolean isACCURACY();
    public boolean isBLOCK();    
    public boolean isCHECKOUT();
    public boolean isCHECKOUT_ALL();
    public boolean isCHECKOUT_NONE();
    public boolean isCLS();
    public boolean isCMP();
    public boolean isCND();
    public boolean isCNS();
    public boolean isCNV();
    public boolean isCPY();
    
    /**
     * Setters take primitive boolean, so callers cannot pass an unset state; any default for a
     * flag never set must come from the implementation.
     */
    public void setCHECKOUT(boolean checkout);
    public void setINFO(boolean info);
    public void setACCURACY(boolean accuracy);
    public void setENUM(boolean en);
    public void setEXTERN(boolean ex);
    public void setGENERAL(boolean gen);
    public void setGOTO(boolean go);
    public void setINIT(boolean in);
    public void setPARM(boolean pa);
    public void setPORT(boolean po);
    public void setPPCHECK(boolean pp);
    public void setPPTRACE(boolean pp);
    public void setTRUNC(boolean tr);
    public void setCHECKOUT_ALL(boolean ch);
    public void setCHECKOUT_NONE(boolean ch);
    public void setCLS(boolean cl);
    public void setCMP(boolean cm);
    public void setCND(boolean cn);
    public void setCNV(boolean cn);
    public void setCNS(boolean cn);
    public void setCPY(boolean cp);
    public void setEFF(boolean e);
    public void setENU(boolean e);
    public void setGNR(boolean g);
    public void setGEN(boolean g);
    public void setLAN(boolean l);
    public void setPAR(boolean p);
    public void setPOR(boolean p);
    public void setPPC(boolean p);
    public void setPPT(boolean p);
    public void setREA(boolean r);
    public void setRET(boolean r);
    public void setTRD(boolean t);
    public void setUND(boolean u);
    public void setINFO_NONE(boolean in);
    public void setVFT(boolean vf);
    public void setINFO_ALL(boolean in);
    public void setUSE(boolean us);
    public void setTEST(boolean te);
    public void setHOOK(boolean ho);
    public void setSYM(boolean sy);
    public void setBLOCK(boolean bl);
    public void setLINE(boolean li);
    public void setPATH(boolean pa);
    
    /**
     * These are the only persistence hooks declared; the compile object calls them with no
     * arguments, so each implementation decides where its values are stored.
     */
    public void save();
    public void load();
}

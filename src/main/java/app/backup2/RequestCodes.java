package app.backup2;

/**
 * The numbers the dialogs show (and log) as a reference code: a dialog's code plus the code of
 * the case it reports. Letter codes count in hundreds by their letters (B = 200, W = 2300,
 * AA = 2700); the date pickers' codes are thousands, the cases they explain units.
 */
public class RequestCodes {
    private static final RequestCodes INSTANCE = new RequestCodes();

    public static RequestCodes getInstance() {
        return INSTANCE;
    }

    public final int codeB = 200;
    public final int codeC = 300;
    public final int codeD = 400;
    public final int codeE = 500;
    public final int codeF = 600;
    public final int codeG = 700;
    public final int codeI = 900;
    public final int codeR = 1800;
    public final int codeS = 1900;
    public final int codeV = 2200;
    public final int codeW = 2300;
    public final int codeAA = 2700;
    public final int codeAC = 2900;
    public final int codeAD = 3000;
    public final int codeAE = 3100;
    public final int dateDialogCode = 1000;
    public final int pillDateCode = 2000;
    public final int patchDateCode = 3000;
    public final int ringDateCode = 4000;
    public final int implantDateCode = 5000;
    public final int injectionDateCode = 6000;
    public final int symptomLogCode = 1;
    public final int pregnancyCode = 2;
    public final int periodLogCode = 3;
    public final int takePillCode = 4;
    public final int missedOvulationCode = 5;
    public final int missedPeriodCode = 6;
    public final int restoreCode = 70000;
    public final int reportCode = 80000;

    // baseCode, cycleCode, periodCode for GuideDateActivity (the guide's length warnings: AF, then the case)
    public final int baseCode = 3200;
    public final int cycleCode = 1;
    public final int periodCode = 2;
}

/*
 * Reports the loader this build targets by returning the fixed string "neoforge" from a single
 * static method.
 */
package architectury_inject_Customnetherportals_Common_f5d4830df4c94f6387cf96007dc76816_bd723d84c466a722c6340eb333f6fdc2040467bb5461385a42616f52736aa45ccustomnetherportals2612200devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}

/*
 * Fills one group with log entries. When the selector holds a nonzero Integer under
 * fulllog_profile, it dumps logcat through the profile state's shell and posts each parsed line to
 * the list view. Otherwise it adds JSON entries from the profile info. The item is marked loaded
 * in finally, which can happen before the posted rows are shown.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.Scanner;

public final class LoadFullLogThread extends Thread {
    final ProfileGroup profile;

    public LoadFullLogThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            if(LanteMexProfile.getSelector() != null &&
                    LanteMexProfile.getSelector().containsKey("fulllog_profile") &&
                    ((Integer) LanteMexProfile.getSelector().get("fulllog_profile")).intValue() != 0) {
                try {
                    Scanner s = new Scanner(LanteMexProfile.getProfileState().getShell().exec("logcat -d -v time -s *:*"));
                    while(s.hasNextLine()) {
                        final String line = s.nextLine();
                        // Lines of 21 characters or fewer, and lines that start with a dash such
                        // as logcat's divider lines, are skipped because the fixed offsets below
                        // need at least 22 characters.
                        if(line.length() <= 21 || line.charAt(0) == '-') {
                            continue;
                        }
                        // Each logcat line becomes an info entry, a text entry and a blank separator
                        String[] parts = line.split("\\)", 2);
                        final ProfileChild logInfo = new ProfileChild();
                        logInfo.name = "Info";
                        // For 'MM-DD hh:mm:ss.mmm D/Tag(  123): hello', parts[0] is 'MM-DD
                        // hh:mm:ss.mmm D/Tag(  123' (length 30) and parts[1] is ': hello', so Info
                        // becomes 'MM-DD hh:mm:ss.mmm, D, Tag' and Text becomes 'hello'.
                        logInfo.value = line.substring(0, 18) + ", " + line.substring(19, 20) + ", "
                                + line.substring(21, parts[0].length() - 6);
                        final ProfileChild logText = new ProfileChild();
                        logText.name = "Text";
                        logText.value = parts[1].substring(1, parts[1].length()).trim();
                        final ProfileChild separator = new ProfileChild();
                        separator.name = "";
                        separator.value = "";
                        LanteMexProfile.getListView().post(new AppendLogEntriesRunnable(this, logInfo, logText, separator));
                    }
                } catch (Exception e) {
                    // An exception while reading or parsing any line ends the whole loop; rows
                    // already posted stay in the list.
                    Logger.error("CCProfile", e);
                }
            } else {
                LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getLogEntries(null, 100));
            }
        } finally {
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}

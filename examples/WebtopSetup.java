// Plays the part of the installer engine, which is not available here: loads a response file,
// shows the wizard's panels and runs the Webtop install, or its uninstall.
// Run from the project root after the build:
//   java -cp target/classes examples/WebtopSetup.java examples/response.properties [uninstall]

import com.branerix.install.actions.FindExistingIUs;
import com.branerix.install.actions.SilentAction;
import com.branerix.install.panels.InstallSummaryPanel;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallerSupport;
import com.branerix.install.webtop.InstallWebtopAction;
import com.branerix.install.webtop.PasswordPanel;
import com.branerix.install.webtop.SummaryAction;
import com.branerix.install.webtop.WebtopProperties;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WebtopSetup
{
	public static void main( final String[] args ) throws Exception {
		InstallerSupport support = new InstallerSupport();
		// The response file must be read first, since BI_USER_INSTALL_DIR and the other variables
		// come from it.
		SilentAction.readSilentProperties( support, args[0], new WebtopProperties() );
		support.setCurrentIU( new InstallableUnit( "Webtop", "Webtop", "10.0" ) );
		// The record is read before either branch, so the panel and the actions see what is
		// already installed.
		FindExistingIUs.readExistingIUs( support, support.substitute( "BI_USER_INSTALL_DIR" ) );
		if ( args.length > 1 && args[1].equals( "uninstall" ) ) {
			new InstallWebtopAction().uninstall( support );
			return;
		}

		PasswordPanel panel = new PasswordPanel();
		if ( !panel.skip() ) {
			panel.setupUI( support );
			// The dialog comes back until the panel accepts its entries. Cancel, or closing the
			// window, ends the program with status 0.
			do {
				if ( !show( panel, panel.getTitle(), panel::panelIsDisplayed ) ) {
					System.exit( 0 );
				}
			} while ( !panel.okToContinue() );
		}
		// The summary text must be handed in before the summary panel is built, because the panel
		// reads the texts only once.
		new SummaryAction().install( support );
		if ( !show( new InstallSummaryPanel(), "Summary: press OK to install", () -> {} ) ) {
			System.exit( 0 );
		}

		InstallWebtopAction action = new InstallWebtopAction();
		try {
			action.install( support );
		} catch ( Exception e ) {
			e.printStackTrace();
			// Deletes the files this action copied, then exits with status 1.
			action.rollback( support );
			System.exit( 1 );
		}
		System.exit( 0 );
	}

	/** Shows the panel in a dialog with OK and Cancel; true when OK was pressed. */
	private static boolean show( final JComponent panel, final String title, final Runnable shown ) {
		JOptionPane pane = new JOptionPane( panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION );
		JDialog dialog = pane.createDialog( title );
		dialog.addWindowListener( new WindowAdapter() {
			@Override
			public void windowOpened( final WindowEvent e ) {
				// Runs once the dialog is on screen, so a panel can move the focus to one of its
				// fields.
				shown.run();
			}
		} );
		dialog.setVisible( true );
		dialog.dispose();
		// Closing the window leaves no OK value, so it counts as Cancel.
		return Integer.valueOf( JOptionPane.OK_OPTION ).equals( pane.getValue() );
	}
}

package com.ixrotia.auto.upload.client;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import kra.stub.KraServer;

/**
 * Test helper: one uploader run in its own JVM and working folder, against the KRA server stand-in
 * on localhost:8089. The settings shipped in kra-properties/ are copied under the fixed name the
 * code reads. In the child JVM, main answers every dialog: it prints "DIALOG title | message",
 * fills the login panel from the login property (user,password,id,MI or KRA,KRA or OKRA; "cancel"
 * cancels it) and presses OK. An applet it hosts: init, start, prints its labels ("LABEL text")
 * and clicks its first button.
 */
public class UploaderRun implements AutoCloseable {

	public final File dir;
	private static KraServer running;
	private Process process;
	private KraServer server;

	/** settingsPrefix: the fixed path the code reads; overrides: KEY=value, or KEY alone to drop it. */
	public UploaderRun(String settingsPrefix, String... overrides) throws IOException {
		dir = Files.createTempDirectory("uploader").toFile();
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream("kra-properties/kra-autoupload.properties")) {
			settings.load(in);
		}
		for (String override : overrides) {
			String[] keyValue = override.split("=", 2);
			if (keyValue.length == 1) {
				settings.remove(keyValue[0]);
			} else {
				settings.setProperty(keyValue[0], keyValue[1]);
			}
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, settingsPrefix + "kra-autoupload.properties"))) {
			settings.store(out, null);
		}
		Files.copy(new File("kra-properties/log4j.properties").toPath(), new File(dir, settingsPrefix + "log4j.properties").toPath());
		new File(dir, "upload/KYC").mkdirs();
		new File(dir, "upload/IMAGES").mkdirs();
	}

	public File file(String path) {
		return new File(dir, path);
	}

	public void write(String path, String content) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.write(file(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public String read(String path) throws IOException {
		return file(path).exists() ? new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8) : "";
	}

	/** The names in a folder of the working folder, sorted; none when it is missing. */
	public List<String> list(String folder) {
		String[] names = file(folder).list();
		List<String> list = names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
		Collections.sort(list);
		return list;
	}

	/** Starts the stand-in, unless another run's is up, and mainClass's main through this class's main. */
	public UploaderRun start(String mainClass, String login) throws IOException {
		if (running == null) {
			server = running = new KraServer(8089, new File("../stubs/users.txt"), file("server"));
			server.start();
		}
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Dlogin=" + login, UploaderRun.class.getName(), mainClass).directory(dir).redirectErrorStream(true)
				.redirectOutput(file("out.txt")).start();
		return this;
	}

	public boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(200);
		}
		return true;
	}

	/** The exit code, or -1 when the run goes on past the time given. */
	public int exitCode(int seconds) throws InterruptedException {
		return process.waitFor(seconds, TimeUnit.SECONDS) ? process.exitValue() : -1;
	}

	/** What the run printed, the dialogs among it. */
	public String output() throws IOException {
		return read("out.txt");
	}

	@Override
	public void close() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor(10, TimeUnit.SECONDS);
		}
		if (server != null) {
			server.stop();
			running = null;
		}
	}

	public static <T> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	public static void main(String[] args) throws Exception {
		Thread answerer = new Thread(new Runnable() {
			public void run() {
				Set<Window> seen = Collections.newSetFromMap(new java.util.IdentityHashMap<Window, Boolean>());
				while (true) {
					for (final Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing() && seen.add(window)) {
							// JOptionPane clears its value when the dialog's shown event comes, so answer after it.
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								return;
							}
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									answer((JDialog) window);
								}
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
		final Class<?> type = Class.forName(args[0]);
		if (!Applet.class.isAssignableFrom(type)) {
			type.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			return;
		}
		final Applet applet = (Applet) type.getDeclaredConstructor().newInstance();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				applet.init();
				applet.start();
				JFrame host = new JFrame("host");
				host.add(applet);
				host.pack();
				host.setVisible(true);
				for (JLabel label : find(applet, JLabel.class)) {
					System.out.println("LABEL " + label.getText());
				}
				find(applet, JButton.class).get(0).doClick();
			}
		});
	}

	private static void answer(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class).get(0);
		Object message = pane.getMessage();
		System.out.println("DIALOG " + dialog.getTitle() + " | " + message);
		String login = System.getProperty("login");
		if (message instanceof Component && "cancel".equals(login)) {
			pane.setValue(JOptionPane.CANCEL_OPTION);
			return;
		}
		if (message instanceof Component) {
			String[] values = login.split(",", -1);
			List<JTextField> fields = find((Component) message, JTextField.class);
			for (int i = 0; i < 3; i++) {
				fields.get(i).setText(values[i]);
			}
			for (AbstractButton radio : find((Component) message, AbstractButton.class)) {
				if (radio.getText().equals(values[3]) || radio.getText().equals("File's For " + values[4])) {
					radio.setSelected(true);
				}
			}
		}
		pane.setValue(JOptionPane.OK_OPTION);
	}
}

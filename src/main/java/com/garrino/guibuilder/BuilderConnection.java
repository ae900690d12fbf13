/*
 * Keeps a socket link to the builder process and exchanges text commands over it. sendCommand
 * writes "command, length, argument" frames and then blocks in waitForResponse, which calls
 * readIncoming until currentCommand is cleared, the poll limit is reached or the link is aborted.
 * After connect, a Swing timer also runs readIncoming through TimerActionListener and PollTask.
 * Each call parses at most one command, queueing most of them while another command is outstanding
 * and passing the rest to dispatchCommand, which routes them to SlickBuilderMain, BuilderDefaults
 * or DesignForm. authenticate requests handshake values and checks the returned checksum against
 * one it computes locally.
 */
package com.garrino.guibuilder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import com.garrino.log.Log;

class BuilderConnection {
	public BuilderConnection() {
		port = 0;
		socket = null;
		output = null;
		input = null;
		// Clears the four handshake fields; no socket exists until connect is called.
		parseHandshake(null);
		currentCommand = null;
		lastText = null;
		pendingCommands = new Vector();
		pendingArgs = new Vector();
		// Get access to the main module.
		mainWindow = SlickBuilderMain.getInstance();
		aborted = false;
		errorShown = false;
	}

	/**
	 * Both accessors synchronize on this connection, the same monitor that disconnect holds.
	 */
	protected synchronized String getCurrentCommand() {
		return currentCommand;
	}

	protected synchronized void setCurrentCommand(String command) {
		currentCommand = command;
	}

	/**
	 * Only the output stream and the socket are checked; input is not.
	 */
	protected boolean isConnected() {
		if (this.output == null || this.socket == null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 when not connected. Otherwise it returns 0 after the wait, even if the write
	 * threw or the wait timed out.
	 */
	protected int sendCommand(String command, String arg) {
		if (!isConnected())
			return -1;


		Log.logTiming(decode("") + command + decode("") + arg);
		@SuppressWarnings("unused")
		String full = command + " " + arg.length() + " " + arg;

		// Only these two commands set currentCommand. For any other command, waitForResponse
		// returns at once unless a command is already outstanding.
		if (command.equals(decode("")) || command.equals(decode(""))) {
			Log.logIfInfo(decode("") + command);
			setCurrentCommand(command);
		}

		// Send the command to the builder.
		// Format:  <command> ' ' <arglen> ' ' <arg>
		try {
			byte[]      argBytes;
			argBytes = arg.getBytes(decode(""));
			// The length field counts encoded bytes, not chars, so the reader can read exactly
			// that many bytes even when a character encodes to several.
			full = command + " " + argBytes.length + " " + arg;
			argBytes = full.getBytes(decode(""));
			output.write(argBytes);
			output.flush();
		} catch (Exception e) {
			Log.logException(e);
		}
		Log.logIfInfo(decode(""));
		// Wait for a response before we allow the next command.
		waitForResponse(command, arg);

		Log.logIfInfo(decode(""));

		// Success!
		return 0;
	}

	/**
	 * Compares command against fixed names in turn and runs the first branch that matches. An
	 * unknown command shows a dialog only once, then sets errorShown, which also makes
	 * waitForResponse abort.
	 */
	protected void dispatchCommand(String command, String arg) {
		Log.logTiming("");
		Log.logTiming(decode(""));
		Log.logTiming(decode("") + command + decode("") + arg);
		if (command.compareTo(decode("")) == 0) {
			parseHandshake(arg);
		} else if (command.compareTo(decode("")) == 0) {
			mainWindow.reloadFile(arg);
		} else if (command.compareTo(decode("")) == 0) {
			mainWindow.refreshFile(arg);
		} else if (command.compareTo(decode("")) == 0 || command.compareTo(decode("")) == 0) {
			// flag and lastText were filled by readIncoming while it parsed this same command.
			mainWindow.applyModifiedFile(flag, lastText, arg);
		} else if (command.compareTo(decode("")) == 0) {
			boolean isBusy = false;
			// Only a leading '1' means busy; an empty argument throws
			// StringIndexOutOfBoundsException here.
			if (arg.charAt(0) == '1') {
				isBusy = true;
			}
			mainWindow.notifyBuildStatus(isBusy);			
		} else if (command.compareTo(decode("")) == 0) {
			Log.logIfInfo(decode("") + arg);
			mainWindow.getCursor();
			mainWindow.openPath(arg);
		} else if (command.compareTo(decode("")) == 0) {
			// With a limit of 3, the third part keeps any further separators. Indices 1 and 2 need
			// at least three parts.
			String[] splitArgs = arg.split("", 3);
			mainWindow.openForm(splitArgs[1], splitArgs[2]);
		} else if (command.compareTo(decode("")) == 0) {
			BuilderDefaults.setCompileString(arg);
			mainWindow.compileForm();
		} else if (command.compareTo(decode("")) == 0) {
			mainWindow.saveAllForms();
		} else if (command.compareTo(decode("")) == 0) {
			BuilderDefaults.setOptionString(arg);
		} else if (command.compareTo(decode("")) == 0) {
			BuilderDefaults.setStateString(arg);
		} else if (command.compareTo(decode("")) == 0) {
			// Saves only when a form for that path could be activated; otherwise the path is
			// logged as an error.
			if (DesignForm.activateByPath(arg, true)) {
				mainWindow.saveFormFile(DesignForm.getCurrent(), null);
			} else {
				Log.logError(decode("") + arg);
			}
		} else if (command.compareTo(decode("")) == 0) {
			mainWindow.reopenFile(arg);
		} else if (command.compareTo(decode("")) == 0) {
			Log.logIfInfo(decode(""));
			mainWindow.promptSaveAll(null, true);
		} else if (command.compareTo(decode("")) == 0) {
			Log.logIfInfo(decode(""));
			mainWindow.forceQuit();
		} else {

			if (!errorShown) {
				JOptionPane.showMessageDialog(SlickBuilderMain.getInstance(),
						decode("") + command);
			}
			Log.logIfInfo(decode("") + command);
			errorShown = true;
		}
		Log.logIfInfo(decode(""));

	}

    /**
     * Each call handles at most one command: a queued one if none is outstanding, else one from
     * the socket if bytes are waiting. Once a command has started arriving, the reads block until
     * it is complete.
     */
    public void readIncoming()
    {
        try {
            StringBuffer   charsFromBuilder = new StringBuffer();
            String         command          = null;
            StringBuffer   argLenString     = new StringBuffer();
            ByteArrayOutputStream outputStream            = new ByteArrayOutputStream();
            String         arg              = null;
            int ch = 0;

            if (getCurrentCommand() == null && pendingCommands.size() > 0) {
                command = (String)pendingCommands.get(0);
                pendingCommands.remove(0);
                arg = (String)pendingArgs.get(0);
                pendingArgs.remove(0);
                Log.logTiming(decode("") + command + " " + arg);
            } else if (input.available() > 0) {
            	Log.logIfInfo(decode(""));

                // read command name from buffer
                while ((ch = input.read()) != ' ') {
                    if (ch < 0) {
                        throw new EOFException();
                    }
                    charsFromBuilder.append((char)ch);
                }
                
                Log.logTiming(decode("")
                		+ charsFromBuilder.toString());

                // read arg length from buffer
                while (Character.isDigit((char)(ch = input.read()))) {
                    argLenString.append((char)ch);
                }

                // An empty or unparseable length is treated as 0.
                int argLength = 0;
                try {
                    if (argLenString.length() > 0) {
                        argLength = Integer.parseInt(argLenString.toString());
                    }
                } catch (NumberFormatException e) {
                }

                command = charsFromBuilder.toString();

                if (command.equals(decode("")) || command.equals(decode(""))) {
                	
                    // these commands carry a '0'/'1' flag and a quoted text before the argument
                    char tailArg = (char)input.read();
                    if (tailArg == '1') {
                    	flag = true;
                    } else {
                    	flag = false;
                    }
                    tailArg = (char)input.read();
                    argLength -= 2;
                    
                	// count covers every byte from the search for the opening quote through the
                	// byte after the closing quote. For example, "ab" followed by one byte gives
                	// count 5, so an argLength of 20 becomes 20 - 2 - 5 = 13.
                	int count = 0;
                	int charRead = input.read();count++;
                	
                	while (charRead != '"'){
                		if (charRead < 0) {
                			throw new EOFException();
                		}
                		charRead = input.read();count++;
                	}
                	
                	charRead = input.read();count++;
                	while (charRead != '"'){ 
                		if (charRead < 0) {
                			throw new EOFException();
                		}
                		outputStream.write(charRead);
                		charRead = input.read();count++;
                	}

                	lastText = new String (outputStream.toByteArray(), 0, outputStream.size(),  decode(""));
                	
                	input.read(); count++;
					

					// finished reading in tail, now adjust argLength
					// accordingly.
					argLength -= count;
                	
                }

                // A negative length raises IOException, which the outer catch logs, and the
                // command is dropped.
                if (argLength < 0) {
                    throw new IOException("Invalid argument length: " + argLength);
                }

                // now read argLength characters into a byte buffer
                byte[] chunk = new byte[Math.min(argLength, 8192)];
                ByteArrayOutputStream argStream = new ByteArrayOutputStream(chunk.length);

                int numBytes = 0;
                // The loop repeats because read may return fewer bytes than asked for.
                while (numBytes < argLength) {
                    int n = input.read(chunk, 0, Math.min(chunk.length, argLength - numBytes));
                    if (n < 0) {
                        throw new EOFException();
                    }
                    argStream.write(chunk, 0, n);
                    numBytes += n;
                }
                byte[] argBytes = argStream.toByteArray();
                // convert this byte buffer to a string value
                arg = new String(argBytes, 0, argBytes.length, decode(""));

                Log.logIfInfo(decode("") + charsFromBuilder + " " + arg);
            }
            
            if (command != null) {
                // While a command is outstanding and shouldAbort is false, all but three exempt
                // names are queued for later calls. Otherwise the command is dispatched now.
                // shouldAbort also clears currentCommand as a side effect.
                if (getCurrentCommand() != null && !shouldAbort(command, arg)) {
                    if (!command.equalsIgnoreCase(decode(""))
                        && !command.equalsIgnoreCase(decode(""))
                        && !command.equalsIgnoreCase(decode(""))) {
                        Log.logTiming(decode("") + command + decode("") + arg);
                        pendingCommands.add(command);
                        pendingArgs.add(arg);
                    } else {
                        dispatchCommand(command, arg);
                    }
                } else {
                    Log.logIfInfo(decode("") + command + " " + arg);
                    dispatchCommand(command, arg);
                }
            }

        } catch (IOException e) {
            Log.logException(e);
        }
    }

	
	
	/**
	 * Polls up to MAX_WAIT_POLLS times with a POLL_INTERVAL_MS sleep between polls, so 2000 × 10
	 * ms, about 20 seconds plus the time spent in readIncoming.
	 */
	public void waitForResponse(String command, String arg) {
		Log.logIfInfo(decode("") + getCurrentCommand());
		int maxTries = BuilderConnection.MAX_WAIT_POLLS;
		int i = 0;
		// wait while the current command is not finished
		while (getCurrentCommand() != null && i < maxTries && !aborted) {
			readIncoming();

			try {
				Thread.sleep(BuilderConnection.POLL_INTERVAL_MS);
			} catch (Exception e) {
				Log.logException(e);
			}
			i++;
		}
		// i equals maxTries only when the loop ended on the count. Nothing in this class sets
		// aborted back to false after the constructor, so later waits skip the loop.
		if (i == maxTries) {
			Log.logError(decode("") + command + decode("") + arg);
			Log.logIfInfo(decode("") + getCurrentCommand());
			aborted = true;
		}
		// errorShown stays true once set, so this dialog appears after every later wait.
		if (errorShown) {
			JOptionPane.showMessageDialog(SlickBuilderMain.getInstance(),
					decode("") + command);
			Log.logIfInfo(decode("") + command);
			aborted = true;
		}
	}

	/**
	 * Returns true for three named commands, a busy main window or an aborted link. In that case
	 * it clears currentCommand, which also ends any waitForResponse loop.
	 */
	public boolean shouldAbort(String command, String arg) {
		boolean result = false;
		if (command.equals (decode(""))
				|| command.equals (decode(""))
				|| command.equals(decode(""))
				|| mainWindow.isBusy()
				|| aborted) {
			Log.logIfInfo(decode("") + command);
			this.setCurrentCommand(null);
			result = true;
		}
		return (result);
	}

	public int requestStatus() {
		return sendCommand (decode(""), "");
	}

	public int requestVersion() {
		return sendCommand (decode(""), "");
	}

	public int sendCommandWithArg(String command, int arg) {
		// Joins the given command and the number into the argument of a fixed command name.
		return sendCommand (decode(""), command + "" + arg);
	}

	public int sendRequest(String command) {
		return sendCommand (decode(""), command);
	}

	/**
	 * Writes one framed payload without waiting for a reply. Returns -1 when not connected and 0
	 * otherwise.
	 */
	public int sendPayload(boolean newFile, String formPath, String inputString,
			int[] selectedRectangles, boolean selected) {
		if (!isConnected()) {
			return -1;
		}
		// Element 0 is skipped. For example, {9, 4, 7} gives a count of "2" and a list of "4 7 ".
		String selectedRectanglesCount = Integer.toString(selectedRectangles.length - 1);
		StringBuffer clist = new StringBuffer(selectedRectangles.length * 5);
		int i;
		for (i = 1; i < selectedRectangles.length; i++) {
			clist.append(selectedRectangles[i]);
			clist.append(' ');
		}
		String newInt = (newFile) ? "" : "";
		try {
			byte[] formPathBytes = formPath.getBytes(decode(""));
			byte[] inputStringBytes = inputString.getBytes(decode(""));
			String formPathLen = Integer.toString(formPathBytes.length);
			Log.logIfInfo(decode("")
					+ formPath.substring(Math.max(0, formPath.length() - 30))); 

			// argLen covers everything after the header: separators and fixed text, the text
			// bytes, the form path bytes and the number list, which are written after the header.
			int argLen = 2 + formPathLen.length() + 1 + selectedRectanglesCount.length() + 1
					+ inputStringBytes.length + 3 + formPathBytes.length + clist.length();
			
			String command = decode("");
			if (selected) {
				command = decode("");
			}
			String arg = command + " " + argLen + " " + newInt + " " + formPathLen + " "
					+ selectedRectanglesCount + " " + "" + inputString + decode("");
			Log.logTiming(decode("") + arg);
			byte[] argBytes = arg.getBytes(decode(""));
			// The write order must match argLen: header, then form path bytes, then the number
			// list.
			output.write(argBytes);
			output.write(formPathBytes);
			argBytes = clist.toString().getBytes(decode(""));
			output.write(argBytes);
			output.flush();
		} catch (Exception e) {
			Log.logException(e);
		}
		return 0;
	}

	// Disconnect from the builder.
	public synchronized int disconnect() {
		// Close the streams and socket.
		try {
			// Closes output and input, then waits up to 500 ms on this monitor, releasing it,
			// before closing the socket and stopping the timer.
			output.close();
			input.close();
			try {
				this.wait(500);
			} catch (Exception e) {
				Log.logException(e);
			}

			socket.close();
		} catch (IOException e) {
			Log.logException(e);
		}
		
		pollTimer.stop();
		return 0;
	}

	// Connect to the builder.
	public int connect(final int port) {
		// Can't connect if we already are.
		if (isConnected()) {
			// Returns -2 if already connected, -1 on an I/O failure, and exits the process on an
			// unknown host.
			return -2;
		}

		this.port = port;

		// Connect on the given port.
		try {
			socket = new Socket(decode(""), this.port);
			output = socket.getOutputStream();
			input = socket.getInputStream();
		} catch (UnknownHostException e) {
			System.err.println(decode(""));
			Log.logException(e);
			System.exit(1);
		} catch (IOException e) {
			System.err.println(decode(""));
			Log.logException(e);
			return -1;
		}
		PollTask pollTask = new PollTask(this);
		// The timer is created only after a successful connect. Each tick posts PollTask, so
		// readIncoming runs on the Swing event thread.
		pollTimer = new Timer(POLL_INTERVAL_MS, new TimerActionListener(this, pollTask));
		pollTimer.start();
		// Success!
		return 0;
	}
    /**
     * Ask the builder for its handshake values and check the returned checksum.
     * 
     * @return true if the checksum matched.
     */
    public boolean authenticate()
    {
        boolean result    = false;
        
        // Clear any previous handshake state.
        parseHandshake(null);

        // Request the handshake values.
        int cmdResult = sendCommand(decode(""), "");
        if (0 == cmdResult) {
            Log.logWarn (decode(""));

            // Up to 20 tries with 500 ms sleeps, about 10 seconds. token is set when
            // dispatchCommand passes a handshake reply to parseHandshake.
            int retries = 20;
            while (retries > 0) {
                // Wait for the token, seed, and checksum to be returned.
                readIncoming();

                // Wait for results.
                try {
					Thread.sleep(500);
				} catch (Exception e) {
					// Do nothing
				}
                Log.logWarn (decode(""));

                // Did we get a token?
                if (token != null) {

                    // Yes.
                    Log.logWarn (decode(""));
                    break;
                }
                retries -= 1;
            }

            // Did we get a token?
            if (token != null) {

                // Calculate the checksum locally to see if it matches.
                String       key             = token + this.seed + this.salt;
                // The checksum is computed over token, seed and salt joined together. result stays
                // false if no token arrived or the checksum differs from expected.
                VersionInfo  versionInfo     = new VersionInfo(token, this.seed);
                String       calculated      =  versionInfo.checksum (key);
                if (calculated.equals(expected)) {
                	
                    // We have a match.
                    result = true;
                    Log.logWarn(decode(""));
                }
            }
        }

		Log.logIfInfo(decode("") + result);
		return (result);
	}

	
	// Splits the handshake reply into token, seed, salt and expected checksum.
	private void parseHandshake(String resultString) {
		// null clears all four fields. A reply with fewer than four parts leaves the previous
		// values in place.
		if (resultString == null) {
			token = null;
			seed = null;
			salt = null;
			expected = null;
		} else {
			String[] splitArgs = resultString.split("");
			if (splitArgs.length >= 4) {
				token = splitArgs[0];
				seed = splitArgs[1];
				salt = splitArgs[2];
				expected = splitArgs[3];
			}
		}
	}


	protected boolean			aborted;
	protected boolean			errorShown;
	private String			currentCommand;
	/**
	 * pendingCommands and pendingArgs are parallel queues; they are always added to and removed
	 * from together, so the same index pairs each command with its argument.
	 */
	private Vector				pendingCommands;
	private Vector				pendingArgs;
	protected String		token;
	protected String		seed;
	protected String		salt;
	protected String		expected;
	/**
	 * Set by readIncoming, alongside lastText, for the two flagged commands, and read by
	 * dispatchCommand.
	 */
	protected boolean			flag;
	protected int				port;
	protected Socket			socket;
	protected OutputStream		output;
	protected InputStream		input;
	protected SlickBuilderMain	mainWindow;
	protected Timer 			pollTimer;
	protected String			lastText;   

	/**
	 * The number of times to poll (in POLL_INTERVAL_MS Millisecond intervals)
	 * to wait for a command to finish.
	 */
	final static int MAX_WAIT_POLLS = 2000;

	/**
	 * The poll interval in milliseconds.
	 */
	final static int POLL_INTERVAL_MS = 10;
		
	/**
	 * Uses the same XOR scheme as the mapper's decode, with a different five-value key.
	 */
	private static String decode(String string)
	{
	
	    char[] characters = string.toCharArray();
	    int keySize = 5;
	    int integerKeys[] = new int[keySize];
	    integerKeys[0] = 118;
	    integerKeys[1] = 95;
	    integerKeys[2] = 33;
	    integerKeys[3] = 30;
	    integerKeys[4] = 31;
	    for(int i = 0; i < characters.length; ++i)
	        characters[i] ^= integerKeys[i%keySize];
		String result = new String(characters);
		return result;
	}
}

/*
 * Reads and writes Java-serialized objects in a file in libGDX local storage. Callers open one
 * direction, write or read objects one at a time, then close it. Each direction holds one stream,
 * so opening it again replaces the stream. Failures are printed or logged instead of thrown, and
 * readObject() returns null at end of file or on any error.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Provides read/write interface for an object file storage.
 */
public class ObjectFileStore {

	private String fileName;
	private ObjectOutputStream output;
	private ObjectInputStream input;

	public ObjectFileStore(String fileName) {
		this.fileName = fileName;

	}

	public void openForWrite() {
		try {

			// FileOutputStream truncates any existing file, and ObjectOutputStream writes its
			// stream header at once, so even an empty store can be opened for reading afterwards.
			output = new ObjectOutputStream(new FileOutputStream(Gdx.files.local(fileName).file()));

		} catch (IOException e) {
			System.err.println("Error opening file.");
		}
	}

	public void writeObject(Object object) {
		try {

			// Does nothing when openForWrite() failed and left output null.
			if (output != null) output.writeObject(object);

		} catch (IOException e) {
			System.err.println("Error writing to file.");
			System.err.println("Error is - " + e);
			System.out.println("FileInputOutput.saveSettings()");
			e.printStackTrace();
		}
	}

	public void closeOutput() {
		try {

			if (output != null) {
				output.close();
			}

		} catch (IOException e) {
			System.err.println("Error closing file.");
			// A failed close ends the whole process.
			System.exit(1);
		}
	}

	public void openForRead() {
		try {
			input = new ObjectInputStream(Gdx.files.local(fileName).read());

		} catch (GdxRuntimeException e) {
			// File is missing: create it empty, then open it again if it could be made
			openForWrite();
			closeOutput();
			// Retries only if the file now exists, so a failed create ends with input still null.
			if (Gdx.files.local(fileName).exists()) openForRead();
		} catch (IOException e) {
			Logger.logError("Error opening file");
		}
	}

	public Object readObject() {
		Object inputRecord = null;
		try {
			// If no input was opened this throws NullPointerException, which the last catch logs
			// before null is returned.
			inputRecord = input.readObject();
		} catch (EOFException endOfFileException) {
		} catch (ClassNotFoundException typeMismatchException) {
			Logger.logError("Unable to create object.");
		} catch (IOException ioException) {
			Logger.logError("Error during read from file.");
			Logger.logError("Error is - " + ioException);
			ioException.printStackTrace();
		} catch (Exception unknownException) {
			Logger.logError("Error during read from file.");
			Logger.logError("Error is - " + unknownException);
			unknownException.printStackTrace();
		}

		return inputRecord;
	}

	public void closeInput() {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException ioException) {
			System.err.println("Error closing file.");
			System.err.println(1);
		}
	}
}

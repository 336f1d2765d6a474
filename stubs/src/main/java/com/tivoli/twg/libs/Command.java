/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.Command (the Director server cannot be had): a
 * command for the service node named as its destination, with a command code, input and output
 * parameters and a return code. Object parameters travel serialized, as between Director's
 * processes; a parameter that is not there reads as null.
 */
package com.tivoli.twg.libs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.StreamCorruptedException;
import java.util.Vector;

public class Command {
    private final String destination;
    private final long code;
    private final Vector<byte[]> input = new Vector<byte[]>();
    private final Vector<byte[]> output = new Vector<byte[]>();
    private long returnCode;

    public Command(String destination, long code) {
        this.destination = destination;
        this.code = code;
    }

    public String Destination() {
        return destination;
    }

    public long CommandCode() {
        return code;
    }

    public void SetReturnCode(long rc) {
        returnCode = rc;
    }

    public long ReturnCode() {
        return returnCode;
    }

    public int NumInputParms() {
        return input.size();
    }

    public void AddObjectAsInputParm(Object o) throws ObjectStreamException {
        input.add(encode(o));
    }

    public void AddObjectAsOutputParm(Object o) throws ObjectStreamException {
        output.add(encode(o));
    }

    public Object GetObjectFromInputParm(int i) throws ClassNotFoundException, ObjectStreamException {
        return i < input.size() ? decode(input.get(i)) : null;
    }

    public Object GetObjectFromOutputParm(int i) throws ClassNotFoundException, ObjectStreamException {
        return i < output.size() ? decode(output.get(i)) : null;
    }

    private static byte[] encode(Object o) throws ObjectStreamException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        } catch (ObjectStreamException e) {
            throw e;
        } catch (IOException e) {
            throw new StreamCorruptedException(e.toString());
        }
        return bytes.toByteArray();
    }

    private static Object decode(byte[] b) throws ClassNotFoundException, ObjectStreamException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            return in.readObject();
        } catch (ObjectStreamException e) {
            throw e;
        } catch (IOException e) {
            throw new StreamCorruptedException(e.toString());
        }
    }
}

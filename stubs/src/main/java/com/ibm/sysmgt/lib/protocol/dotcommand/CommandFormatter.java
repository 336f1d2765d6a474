/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter
 * (the library cannot be had): frames dot commands and unframes the replies.
 * A command is a path of bytes (e.g. 2.5.2.1, the built-in self-test result) plus optional data.
 * Frame with header: type (0 read, 1 write = has data), path length, data length, path, data;
 * without header: the path and data only. Reply: status (0 = done), data length (2 bytes), data.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

public class CommandFormatter {
    public static final int READ = 0, WRITE = 1;

    public static byte[] format(byte[] command) {
        return format(true, command, new byte[0]);
    }

    public static byte[] format(byte[] command, boolean includeHeader) {
        return format(includeHeader, command, new byte[0]);
    }

    public static byte[] format(boolean includeHeader, byte[] command, byte[] data) {
        int h = includeHeader ? 3 : 0;
        byte[] frame = new byte[h + command.length + data.length];
        if (includeHeader) {
            frame[0] = (byte) (data.length > 0 ? WRITE : READ);
            frame[1] = (byte) command.length;
            frame[2] = (byte) data.length;
        }
        System.arraycopy(command, 0, frame, h, command.length);
        System.arraycopy(data, 0, frame, h + command.length, data.length);
        return frame;
    }

    /** True for a complete reply whose status says the command was carried out. */
    public static boolean validate(byte[] reply) {
        return reply != null && reply.length >= 3 && reply[0] == 0
                && reply.length == 3 + (((reply[1] & 0xFF) << 8) | (reply[2] & 0xFF));
    }

    public static byte[] getData(byte[] reply) {
        byte[] data = new byte[reply.length - 3];
        System.arraycopy(reply, 3, data, 0, data.length);
        return data;
    }

    /** The command of a frame with header, as "2.5.2.1" and its data in brackets. */
    public static String getDisplayStringDotCmd(byte[] frame) {
        StringBuffer s = new StringBuffer();
        int n = frame[1] & 0xFF;
        for (int i = 0; i < n; i++)
            s.append(i == 0 ? "" : ".").append(frame[3 + i] & 0xFF);
        if (frame[2] != 0) {
            s.append(" [");
            for (int i = 3 + n; i < frame.length; i++)
                s.append(i == 3 + n ? "" : " ").append(frame[i] & 0xFF);
            s.append("]");
        }
        return s.toString();
    }
}

/*
 * Stand-in for IBM Director's com.tivoli.twg.util.DataStore (the Director server cannot be had): a
 * file of byte records, each under a key the store hands out in rising order. The file (named as
 * Director code names it, see standin.director.Home.resolve) holds the store's signature, the next
 * key and the records; every operation reads and rewrites it, under one lock, so several store
 * objects on one file agree. open() may be called repeatedly: each open() wants a close() before
 * the store is closed, and a closed store refuses to work. A store of a limited number of records
 * drops its oldest record when one more is added.
 */
package com.tivoli.twg.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import standin.director.Home;

public class DataStore {
    private static final Object LOCK = new Object();

    private final String fileName;
    private final File file;
    private final int signature;
    private final boolean create;
    private final boolean readOnly;
    private final int maxRecords;
    private int opens;

    protected DataStore(String fileName, int signature, boolean create, boolean readOnly, int maxRecords)
            throws DataStoreException {
        if (fileName == null || fileName.length() == 0) throw new DataStoreException("a data store needs a file name");
        this.fileName = fileName;
        this.file = Home.resolve(fileName);
        this.signature = signature;
        this.create = create;
        this.readOnly = readOnly;
        this.maxRecords = maxRecords;
    }

    public String getFileName() {
        return fileName;
    }

    public void open() throws DataStoreException {
        synchronized (LOCK) {
            if (!file.exists()) {
                if (!create || readOnly) throw new DataStoreException("no data store " + file);
                file.getParentFile().mkdirs();
                save(new Contents());
            }
            load();
            opens++;
        }
    }

    public void close() throws DataStoreException {
        synchronized (LOCK) {
            if (opens == 0) throw new DataStoreException("data store " + fileName + " is not open");
            opens--;
        }
    }

    /** Deletes the store's file; the store is closed. */
    public void delete() throws DataStoreException {
        synchronized (LOCK) {
            opens = 0;
            if (file.exists() && !file.delete()) throw new DataStoreException("cannot delete " + file);
        }
    }

    public int numRecords() throws DataStoreException {
        synchronized (LOCK) {
            return openContents().records.size();
        }
    }

    public DataStoreKeys getKeySet() throws DataStoreException {
        synchronized (LOCK) {
            Contents c = openContents();
            long[] keys = new long[c.records.size()];
            int i = 0;
            for (Long k : c.records.keySet()) keys[i++] = k.longValue();
            return new DataStoreKeys(keys);
        }
    }

    public byte[][] read(long[] keys) throws DataStoreException {
        synchronized (LOCK) {
            Contents c = openContents();
            byte[][] records = new byte[keys.length][];
            for (int i = 0; i < keys.length; i++) {
                byte[] r = c.records.get(Long.valueOf(keys[i]));
                if (r == null) throw new DataStoreException("no record " + keys[i] + " in " + fileName);
                records[i] = r.clone();
            }
            return records;
        }
    }

    public void add(byte[] record, int length) throws DataStoreException {
        synchronized (LOCK) {
            Contents c = writableContents();
            byte[] r = new byte[length];
            System.arraycopy(record, 0, r, 0, length);
            c.records.put(Long.valueOf(c.nextKey++), r);
            Iterator<Long> oldest = c.records.keySet().iterator();
            while (maxRecords > 0 && c.records.size() > maxRecords) {
                oldest.next();
                oldest.remove();
            }
            save(c);
        }
    }

    public void remove(long[] keys) throws DataStoreException {
        synchronized (LOCK) {
            Contents c = writableContents();
            for (int i = 0; i < keys.length; i++)
                if (!c.records.containsKey(Long.valueOf(keys[i])))
                    throw new DataStoreException("no record " + keys[i] + " in " + fileName);
            for (int i = 0; i < keys.length; i++) c.records.remove(Long.valueOf(keys[i]));
            save(c);
        }
    }

    public void removeAll() throws DataStoreException {
        synchronized (LOCK) {
            Contents c = writableContents();
            c.records.clear();
            save(c);
        }
    }

    private static class Contents {
        long nextKey = 1;
        final Map<Long, byte[]> records = new TreeMap<Long, byte[]>();
    }

    private Contents openContents() throws DataStoreException {
        if (opens == 0) throw new DataStoreException("data store " + fileName + " is not open");
        return load();
    }

    private Contents writableContents() throws DataStoreException {
        if (readOnly) throw new DataStoreException("data store " + fileName + " is read-only");
        return openContents();
    }

    private Contents load() throws DataStoreException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            if (in.readInt() != signature) throw new DataStoreException(file + " is not a data store of this kind");
            Contents c = new Contents();
            c.nextKey = in.readLong();
            for (int n = in.readInt(); n > 0; n--) {
                long key = in.readLong();
                byte[] r = new byte[in.readInt()];
                in.readFully(r);
                c.records.put(Long.valueOf(key), r);
            }
            return c;
        } catch (IOException e) {
            throw new DataStoreException("cannot read " + file + ": " + e);
        }
    }

    private void save(Contents c) throws DataStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(signature);
            out.writeLong(c.nextKey);
            out.writeInt(c.records.size());
            for (Map.Entry<Long, byte[]> e : c.records.entrySet()) {
                out.writeLong(e.getKey().longValue());
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
            }
            out.flush();
            Files.write(file.toPath(), bytes.toByteArray());
        } catch (IOException e) {
            throw new DataStoreException("cannot write " + file + ": " + e);
        }
    }
}

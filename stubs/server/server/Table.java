package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of rows (column name to text), loaded from a tab-separated file of stubs/server/data
 * whose first line names the columns; changes stay in memory.
 */
public final class Table {

    public final String name;
    public final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    Table(String name) {
        this.name = name;
        InputStream in = Table.class.getResourceAsStream("/data/" + name + ".tsv");
        if (in == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String[] columns = reader.readLine().split("\t", -1);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first row whose column equals the value, or null. */
    public Map<String, String> find(String column, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose column equals the value. */
    public List<Map<String, String>> where(String column, String value) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(column))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Adds the row, giving it the next number in the column "id" when it has none. */
    public Map<String, String> add(Map<String, String> row) {
        if (row.get("id") == null || row.get("id").length() == 0) {
            row.put("id", nextId());
        }
        rows.add(row);
        return row;
    }

    public String nextId() {
        long max = 0;
        for (Map<String, String> row : rows) {
            try {
                max = Math.max(max, Long.parseLong(row.get("id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** A row from pairs of column and value. */
    public static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}

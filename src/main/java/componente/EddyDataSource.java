/*
 * Keeps a whole query result in memory behind a forward-only cursor with typed getters. A Query
 * starts before the first row, so next() must return true before any getter is used. Columns are
 * found by 1-based number or by label, and values are converted when read.
 */
package componente;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Fonte de dados em memória: o resultado de um SELECT, lido por número (1..n) ou nome de coluna. */
public class EddyDataSource {

  /** O resultado inteiro de uma consulta; o total de linhas é conhecido antes de percorrê-las. */
  public static class Query {

    private final List<String> nomes;
    private final List<Object[]> linhas;
    /**
     * -1 is the position before the first row.
     */
    private int atual = -1;

    Query(String[] nomes, List<Object[]> linhas) {
      this.nomes = Arrays.asList(nomes);
      this.linhas = linhas;
    }

    public boolean next() {
      // The index advances even when this returns false; with two rows the calls return true,
      // true, false.
      return ++atual < linhas.size();
    }

    public int getRowCount() {
      return linhas.size();
    }

    private Object get(int coluna) {
      return linhas.get(atual)[coluna - 1];
    }

    private Object get(String coluna) {
      // The upper-case label is tried first, then the exact one, so "nome" finds NOME.
      int i = nomes.indexOf(coluna.toUpperCase());
      if (i < 0) {
        i = nomes.indexOf(coluna);
      }
      if (i < 0) {
        throw new IllegalArgumentException("Coluna inexistente: " + coluna);
      }
      return get(i + 1);
    }

    public String getString(int coluna) {
      return str(get(coluna));
    }

    public String getString(String coluna) {
      return str(get(coluna));
    }

    public int getInt(int coluna) {
      // The cast truncates, e.g. 2.9 gives 2.
      return (int) dbl(get(coluna));
    }

    public int getInt(String coluna) {
      return (int) dbl(get(coluna));
    }

    public double getDouble(int coluna) {
      return dbl(get(coluna));
    }

    public double getDouble(String coluna) {
      return dbl(get(coluna));
    }

    public Date getDate(int coluna) {
      return (Date) get(coluna);
    }

    public Date getDate(String coluna) {
      return (Date) get(coluna);
    }

    public byte[] getBytes(int coluna) {
      Object o = get(coluna);
      return o instanceof String ? ((String) o).getBytes() : (byte[]) o;
    }

    private static String str(Object o) {
      return o == null ? null : o instanceof byte[] ? new String((byte[]) o) : o.toString();
    }

    private static double dbl(Object o) {
      if (o == null) {
        return 0;
      }
      // Null reads as 0; other non-numbers are trimmed and parsed, e.g. " 12.5 " gives 12.5, and
      // unparsable text throws NumberFormatException.
      return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
    }
  }
}

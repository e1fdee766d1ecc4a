/*
 * Writes weighted edge tables to a SQL database over JDBC and builds a joined table for each
 * schema circle. The constructor opens one connection and one shared Statement, which creTable and
 * collectMapCircles reuse, while insertData prepares its own statement for each row. SQL errors
 * from these methods go to a Logger file together with the failing query, and the method returns
 * false. Call close when finished, to release the statement, the connection and the log.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.Edge;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedList;

public class DBLoader {

    private Connection con;
    private Statement stm;
    private Parameters params;
    private Logger out;

    /**
     * Failures are only printed, so the connection or statement can be left unset, and later calls
     * on this loader then fail.
     */
    public DBLoader(Parameters params) {
        this.setParameters(params);
        try {
            this.out = new Logger(params.dbLogfile, false, true);

            // Only a non-null driver list is set as a system property and loaded as a class.
            if (params.drivers != null) {
                System.setProperty("jdbc.drivers", params.drivers);

                Class.forName(params.drivers);
            }
            this.con = DriverManager.getConnection(params.url, params.username, params.password);
            this.stm = this.con.createStatement();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The table name is spliced into the backtick-quoted DDL unchanged; the id column is
     * auto-increment, and source, target and weight are all required.
     */
    public boolean creatTable(String tableName) {
        String query = "CREATE TABLE `" + tableName + "` ("
                + "`id` INT NOT NULL AUTO_INCREMENT," + "`source` VARCHAR( 50 ) NOT NULL ,"
                + "`target` VARCHAR( 50 ) NOT NULL ," + "`weight` DOUBLE NOT NULL ,"
                + "PRIMARY KEY ( `id` )" + ")";
        try {
            stm.executeUpdate(query);
        } catch (SQLException e) {
            this.out.println("SQL query: " + query);
            this.out.println(e.getMessage());
            return false;
        }
        return true;
    }

    public boolean insertData(String tableName, String source, String target, double weight) {
        // Passing NULL for id lets the auto-increment column assign it, while source, target and
        // weight are bound as parameters.
        String query = "INSERT INTO `" + tableName + "` "
                + "(`id` ,`source` ,`target` ,`weight`) VALUES " + "(NULL , ?, ?, ?);";
        try (PreparedStatement insert = con.prepareStatement(query)) {
            insert.setString(1, source);
            insert.setString(2, target);
            insert.setDouble(3, weight);
            insert.executeUpdate();
        } catch (SQLException e) {
            this.out.println("SQL query: " + query);
            this.out.println(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Creates a table, named by the circle label, from a join with one aliased copy of each edge's
     * table, chaining each target to the next source and keeping only rows whose weights all
     * exceed the threshold. The circle needs at least one edge, because next() is called without a
     * hasNext check.
     */
    public boolean collectMapCircles(SchemaCircle circle, double threshold) {
        String query = "CREATE TABLE `" + circle.getLabel()
                + "` (id INT NOT NULL AUTO_INCREMENT, PRIMARY KEY (id)) ";
        LinkedList<Edge> edges = circle.getEdges();
        Iterator<Edge> edgeIterator = edges.iterator();
        int nTable = 1;

        Edge edge = edgeIterator.next();
        String select = " SELECT t1.source node" + edge.getSource() + ", t1.target node"
                + edge.getTarget();
        String weights = ", t1.weight weight1";
        String from = " FROM `" + edge.getLabel() + "` t1";
        String where = " WHERE t1.weight>" + threshold;

        // For edges 1→2 on L1 and 2→3 on L2, the query selects t1.source node1, t1.target node2,
        // t2.target node3c and t1.weight weight1, t2.weight weight2 from `L1` t1, `L2` t2, where
        // both weights exceed the threshold, t1.target=t2.source and t2.target!=t1.source.
        while (edgeIterator.hasNext()) {
            nTable++;
            edge = edgeIterator.next();

            select += ", t" + nTable + ".target node" + edge.getTarget();
            weights += ", t" + nTable + ".weight weight" + nTable;
            from += ", `" + edge.getLabel() + "` t" + nTable;
            where += " AND t" + (nTable - 1) + ".target=t" + nTable + ".source AND t" + nTable
                    + ".weight>" + threshold;
        }
        select += "c";
        where += " AND t" + nTable + ".target!=t1.source";

        query += select + weights + from + where;
        try {
            System.out.println(query);
            stm.executeUpdate(query);
        } catch (SQLException e) {
            this.out.println("SQL query: " + query);
            this.out.println(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The statement is closed before its connection; only SQLException is caught.
     */
    public boolean close() {
        try {
            this.stm.close();
            this.con.close();
            this.out.close();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setParameters(Parameters params) {
        this.params = params;
    }

    public Parameters getParameters() {
        return this.params;
    }
}

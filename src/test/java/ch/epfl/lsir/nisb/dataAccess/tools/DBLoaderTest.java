/*
 * Rebuilds the NisB database on the server named by the default Parameters. It then creates one
 * table per edge of the tiny network and inserts each of that edge's correspondences with its
 * weight. For each circle found by ShuangCircleDetector it collects the correspondence chains,
 * with 0.0 as threshold argument. A second connection lists the circle tables, whose names hold
 * two "-TO-", checks that there is one per collected circle, and sums their rows. Every loader
 * call must return true, and close comes before the counting.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.ShuangCircleDetector;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.testng.annotations.Test;

/**
 * Needs the MySQL-compatible server that .ci/run starts at the url of the default Parameters.
 */
public class DBLoaderTest {

	@Test
	public void buildsEdgeAndCircleTables() throws Exception {
		Parameters params = new Parameters();
		params.setDirectories("target/dbloader/");
		// The log folder under target/dbloader/ has to exist before DBLoader is given these
		// parameters.
		new File(params.logDir).mkdirs();
		try (Connection con = DriverManager.getConnection(params.url, params.username, params.password);
				Statement stm = con.createStatement()) {
			// Dropping first keeps tables from earlier runs out of the counts taken below.
			stm.executeUpdate("DROP DATABASE IF EXISTS NisB");
			stm.executeUpdate("CREATE DATABASE NisB");
		}
		GeneralGraph graph = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();

		DBLoader loader = new DBLoader(params);
		for (Edge edge : graph.getEdges().values()) {
			assertTrue(loader.creatTable(edge.getLabel()));
			for (MappingTarget corr : edge.getAllMappings())
				assertTrue(loader.insertData(edge.getLabel(), corr.getSourceAtt(), corr.getName(), corr.getWeight()));
		}
		// Counted up once per circle here and down once per circle table found later, so a final 0
		// means one table per circle.
		int circles = 0;
		for (SchemaCircle circle : new ShuangCircleDetector().runDetector(graph)) {
			assertTrue(loader.collectMapCircles(circle, 0.0));
			circles++;
		}
		// The loader is closed before its tables are read through a new connection.
		assertTrue(loader.close());

		// A circle table holds the chains of correspondences around the circle that do not come back
		// to their start: A.city -> C.city -> A.zip and A.city -> B.town -> C.city -> A.zip, both through the
		// wrong correspondence C.client.city -> A.person.zip.
		int open = 0;
		try (Connection con = DriverManager.getConnection(params.url, params.username, params.password);
				Statement stm = con.createStatement();
				ResultSet tables = stm.executeQuery("SELECT table_name, table_rows FROM information_schema.tables WHERE table_schema = 'NisB' AND table_name LIKE '%-TO-%-TO-%'")) {
			while (tables.next()) {
				circles--;
				try (Statement count = con.createStatement();
						ResultSet rows = count.executeQuery("SELECT COUNT(*) FROM `" + tables.getString(1) + "`")) {
					rows.next();
					open += rows.getInt(1);
				}
			}
		}
		// Any surplus or missing circle table leaves a nonzero difference here.
		assertEquals(circles, 0);
		assertEquals(open, 2);
	}
}

/*
 * Holds the GUI's schema-tree selection state: all schemas, the selected schemas, attributes and
 * concepts, and the current source and target pair of schema and attribute. addAttrib fills that
 * pair in two steps tracked by flag, and setFlag lets callers reset it.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;

import java.util.ArrayList;
import java.util.List;

public class SchemaController {

    private ExtJTree[] schemas;

    /**
     * The getters return these lists themselves, so anything a caller adds changes this
     * controller's state.
     */
    private ArrayList<ExtJTree> selectedSchemas = new ArrayList<ExtJTree>();
    private ArrayList<String>   selectedAttribs = new ArrayList<String>();

    private List<ExtJTree>      concepts        = new ArrayList<ExtJTree>();

    private ExtJTree            currentSrcSchema;
    private ExtJTree            currentTrgSchema;
    /**
     * Both start as empty strings rather than null until addAttrib or a setter fills them.
     */
    private String              currentSrcAttrib = "";
    private String              currentTrgAttrib = "";

    /**
     * 0 means no attribute has been picked, 1 means the source is picked, and 2 means both are
     * picked.
     */
    private int                 flag             = 0;

    public SchemaController() {
        super();
    }

    public ExtJTree[] getSchemas() {
        return schemas;
    }

    public void setSchemas(ExtJTree[] schemas) {
        this.schemas = schemas;
    }

    public ArrayList<ExtJTree> getSelectedSchemas() {
        return selectedSchemas;
    }

    public ArrayList<String> getSelectedAttribs() {
        return selectedAttribs;
    }

    public ExtJTree getCurrentSrcSchema() {
        return currentSrcSchema;
    }

    public void setCurrentSrcSchema(ExtJTree currentSrcSchema) {
        this.currentSrcSchema = currentSrcSchema;
    }

    public ExtJTree getCurrentTrgSchema() {
        return currentTrgSchema;
    }

    public void setCurrentTrgSchema(ExtJTree currentTrgSchema) {
        this.currentTrgSchema = currentTrgSchema;
    }

    public String getCurrentSrcAttrib() {
        return currentSrcAttrib;
    }

    public void setCurrentSrcAttrib(String currentSrcAttrib) {
        this.currentSrcAttrib = currentSrcAttrib;
    }

    public String getCurrentTrgAttrib() {
        return currentTrgAttrib;
    }

    public void setCurrentTrgAttrib(String currentTrgAttrib) {
        this.currentTrgAttrib = currentTrgAttrib;
    }

    public void addAttrib(ExtJTree schema, String attrib) {
        // The first call sets the source pair and the second sets the target pair. From flag 2 on,
        // and for any other flag value, calls are ignored until setFlag resets it. Example: picks
        // A, B, C leave source A and target B.
        if (flag == 0) {
            currentSrcSchema = schema;
            currentSrcAttrib = attrib;
            flag++;
        } else if (flag == 1) {
            currentTrgSchema = schema;
            currentTrgAttrib = attrib;
            flag++;
        }
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<ExtJTree> getConcepts() {
        return concepts;
    }

    public void setConcepts(List<ExtJTree> concepts) {
        this.concepts = concepts;
    }

    public void setSelectedSchemas(ArrayList<ExtJTree> selectedSchemas) {
        this.selectedSchemas = selectedSchemas;
    }

    public void setSelectedAttribs(ArrayList<String> selectedAttribs) {
        this.selectedAttribs = selectedAttribs;
    }
}

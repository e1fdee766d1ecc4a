/*
 * Builds and walks Swing tree nodes for schema trees from concept attributes and from element
 * paths separated by MappingCharacter.SLASH, which ExtJTree then displays. The first segment of a
 * path names a schema root, and each later segment is found among the current node's children by
 * equals on the user object or, where the method builds, appended as a new last child. addMappings
 * and addGoldenMappings work on the roots of existing tree models, while parseMappings makes fresh
 * roots. The single-argument Path2TreePath indexes displayed rows by their list user objects.
 * Every child met during a walk needs a non-null user object, since equals is called on it.
 */
package ch.epfl.lsir.nisb.visualization.parse;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;

import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MappingTreeParser {

    /**
     * for given list of paths, insert the missing elements into the tree; always returns null
     */
    public static HashMap Path2TreePath(ExtJTree _tree, ArrayList<String> _paths) {
        if (_tree != null) {
            HashMap result = new HashMap();
            for (String path : _paths) {
                // Each path starts again at the tree's root node, and the root's own user object
                // is never compared, so the first segment matches or becomes a child of that root.
                // Paths sharing a prefix reuse the nodes already made: "S/a" and then "S/b" give
                // one "S" child holding "a" and "b".
                DefaultMutableTreeNode root = _tree.getRootNode();
                StringBuilder elementPath = new StringBuilder(path);
                while (elementPath.length() > 0) // no tail
                {
                    // The last segment runs to the end of the buffer; any other segment ends at
                    // its first separator.
                    int stop = isRootAttribute(elementPath.toString()) ? elementPath.length()
                            : elementPath.indexOf(MappingCharacter.SLASH);
                    String elementName = elementPath.substring(0, stop);
                    boolean hasAttribute = false;
                    Enumeration e = root.children();
                    while (e.hasMoreElements()) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                        if (node.getUserObject().equals(elementName)) {
                            hasAttribute = true;
                            root = node;
                            break;
                        }
                    }
                    if (!hasAttribute) {
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(elementName);
                        root.add(node);
                        root = node;
                    }
                    // After the last segment the buffer empties and the loop ends; otherwise the
                    // separator is deleted too, so the next pass starts on the next segment.
                    if (stop == elementPath.length()) {
                        elementPath.delete(0, stop);
                    } else {
                        elementPath.delete(0, stop + 1);
                    }

                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * map the list user objects of the visible rows to their tree paths
     */
    public static HashMap Path2TreePath(ExtJTree _tree) {
        if (_tree != null) {
            HashMap path2TreePath = new HashMap();
            // getRowCount counts only rows currently shown, so nodes inside collapsed subtrees are
            // not indexed.
            int rows = _tree.getRowCount();
            for (int i = 0; i < rows; i++) {
                TreePath path = _tree.getPathForRow(i);
                // Only nodes whose user object is an ArrayList are indexed. Lists compare by
                // content, so when two rows hold equal lists, the later row's path replaces the
                // earlier one.
                if (((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof ArrayList) {
                    ArrayList userObject = (ArrayList) ((DefaultMutableTreeNode) path.getLastPathComponent())
                            .getUserObject();
                    if (userObject != null) {
                        path2TreePath.put(userObject, path);
                    }
                }
            }
            return path2TreePath;
        } else {
            return null;
        }
    }

    /**
     * The root takes the concept's label, and each attribute is appended after any children
     * already present, so calling this twice on one tree duplicates the attribute nodes.
     */
    public static void parseConceptToExtJTree(ExtJTree srcTree, Node node) {
        Concept c = node.getConcept();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) srcTree.getModel().getRoot();
        // With assertions enabled, a null root fails here; without them, the branch below installs
        // a fresh empty root model.
        assert (root != null);
        if (root == null) {
            root = new DefaultMutableTreeNode(); // empty for now
            srcTree.setModel(new DefaultTreeModel(root));
        }
        root.setUserObject(c.getLabel());
        for (Attribute att : c.getAttributes()) {
            insertAtt(root, att);
        }

    }

    /**
     * Adds one node per attribute, with no duplicate check, recursing depth-first so
     * sub-attributes keep their order under their parent.
     */
    public static void insertAtt(DefaultMutableTreeNode root, Attribute att) {
        if (!att.getSubAttributes().isEmpty()) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(att.getLabel());
            root.add(node);
            for (Attribute subAtt : att.getSubAttributes()) {
                insertAtt(node, subAtt);
            }
        } else {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(att.getLabel());
            root.add(node);
            return;
        }

    }

    /**
     * for given mapping info, add source/target tree path to the ExtJTree objects
     */
    public static void addMappings(ExtJTree srcTree, ExtJTree tgtTree, Map<String, MappingTarget> mapping) {
        // A missing root is replaced by an unnamed one, and addAttribute then names it after the
        // first mapped source path.
        DefaultMutableTreeNode sourceSchema = (DefaultMutableTreeNode) srcTree.getModel().getRoot();
        if (sourceSchema == null) {
            sourceSchema = new DefaultMutableTreeNode(); // empty for now
            srcTree.setModel(new DefaultTreeModel(sourceSchema));
        }
        DefaultMutableTreeNode targetSchema = (DefaultMutableTreeNode) tgtTree.getModel().getRoot();
        if (targetSchema == null) {
            targetSchema = new DefaultMutableTreeNode(); // empty for now
            tgtTree.setModel(new DefaultTreeModel(targetSchema));
        }
        // Keys go into the source tree and target names into the target tree, in the map's
        // iteration order, which also sets the order of newly created children.
        for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
            addAttribute(sourceSchema, entry.getKey());
            addAttribute(targetSchema, entry.getValue().getName());
        }
    }

    /**
     * for golden mapping info, walk the source/target paths in the ExtJTree objects without adding elements
     */
    public static void addGoldenMappings(ExtJTree srcTree, ExtJTree tgtTree, Map<String, MappingTarget> mapping) {
        DefaultMutableTreeNode sourceSchema = (DefaultMutableTreeNode) srcTree.getModel().getRoot();
        if (sourceSchema == null) {
            System.out.println("addGoldenMappings: schema is null");
        }
        DefaultMutableTreeNode targetSchema = (DefaultMutableTreeNode) tgtTree.getModel().getRoot();
        if (targetSchema == null) {
            System.out.println("addGoldenMappings: schema is null");
        }
        // Only walks the existing trees, matching each path against nodes already present; neither
        // tree is changed.
        for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
            addGoldenAttribute(sourceSchema, entry.getKey());
            addGoldenAttribute(targetSchema, entry.getValue().getName());
        }

    }

    /**
     * for given list of mapping info components, return a list of ExtJTree objects
     */
    public static ExtJTree[] parseMappings(HashMap<String, MappingTarget> mapping) {

        // These roots have no user object, and insertAttribute places each path's first segment
        // beneath them. "S/a" therefore yields unnamed root, then "S", then "a", one level deeper
        // than addAttribute builds.
        DefaultMutableTreeNode sourceSchema = new DefaultMutableTreeNode();
        DefaultMutableTreeNode targetSchema = new DefaultMutableTreeNode();
        for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
            insertAttribute(sourceSchema, entry.getKey());
            insertAttribute(targetSchema, entry.getValue().getName());
        }
        ExtJTree[] pair = new ExtJTree[2];
        pair[0] = new ExtJTree(sourceSchema);
        pair[1] = new ExtJTree(targetSchema);

        return pair;
    }

    /**
     * create a node for the root element of the given path
     */
    private static DefaultMutableTreeNode addRoot(String path) {
        // "S" gives a node "S", and "S/a/b" gives a node "S". An empty path is not a root
        // attribute and has no separator, so it needs a non-empty path.
        if (isRootAttribute(path)) {
            return new DefaultMutableTreeNode(path);
        } else {
            return new DefaultMutableTreeNode(path.substring(0, path.indexOf(MappingCharacter.SLASH)));
        }
    }

    /**
     * add element at the end of given parent node
     */
    private static void addAttribute(DefaultMutableTreeNode root, String path) {
        // The first path names an unnamed root. After that, any path whose first segment differs
        // from the root's name is logged and skipped whole: with root "S", "T/x" adds nothing.
        if (root.getUserObject() == null) {
            root.setUserObject(parseRootName(path));
        } else if (!root.getUserObject().equals(parseRootName(path))) {
            System.out.println("This mapping does not have same root with corresponded schema");
            return;
        }

        if (isRootAttribute(path)) {
            return;
        }
        // Segment 0 is the root already matched, so the walk begins at index 1. "S/a/b" splits
        // into S, a, b: "a" is found or created under the root, then "b" under "a". split drops
        // trailing empty strings, so "S/a/" acts like "S/a".
        String[] attributeNames = path.split(StringUtil.stringToRegex(MappingCharacter.SLASH));
        for (int i = 1; i < attributeNames.length; i++) {
            boolean hasAttribute = false;
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject().equals(attributeNames[i])) {
                    hasAttribute = true;
                    root = node;
                    break;
                }
            }
            if (!hasAttribute) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(attributeNames[i]);
                root.add(node);
                root = node;
            }
        }
    }

    /**
     * walk given path in the tree, stopping at the first missing element
     */
    private static void addGoldenAttribute(DefaultMutableTreeNode root, String path) {
        // Unlike addAttribute, an unnamed root is not filled in here; the walk simply ends.
        if (root.getUserObject() == null) {
            System.out.println("Root is null");
            return;
        } else if (!root.getUserObject().equals(parseRootName(path))) {
            System.out.println("This mapping does not have same root with current schema");
            return;
        }

        if (isRootAttribute(path)) {
            return;
        }
        String[] attributeNames = path.split(StringUtil.stringToRegex(MappingCharacter.SLASH));
        for (int i = 1; i < attributeNames.length; i++) {
            boolean hasAttribute = false;
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject().equals(attributeNames[i])) {
                    hasAttribute = true;
                    root = node;
                    break;
                }
            }
            // Returns at the first segment that is not found, so no node is ever created.
            if (!hasAttribute) {
                return;
            }
        }
    }

    /**
     * insert given path into the tree
     */
    private static void insertAttribute(DefaultMutableTreeNode root, String path) {
        StringBuilder elementPath = new StringBuilder(path);
        while (elementPath.length() > 0) // no tail
        {
            // Tracing "a/b/c": stop is 1, giving "a" and leaving "b/c"; then "b", leaving "c";
            // then "c" has no separator, so stop is its length and the buffer empties.
            int stop = isRootAttribute(elementPath.toString()) ? elementPath.length() : elementPath.indexOf(MappingCharacter.SLASH);
            String elementName = elementPath.substring(0, stop);
            boolean hasAttribute = false;
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject().equals(elementName)) {
                    hasAttribute = true;
                    root = node;
                    break;
                }
            }
            if (!hasAttribute) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(elementName);
                root.add(node);
                root = node;
            }
            if (stop == elementPath.length()) {
                elementPath.delete(0, stop);
            } else {
                elementPath.delete(0, stop + 1);
            }
        }
    }

    /**
     * check if given path is a single element (non-empty, no separator)
     * 
     * @param path
     * @return
     */
    private static boolean isRootAttribute(String path) {
        // "" and "S/a" give false, and "S" gives true.
        if (!path.isEmpty() && !path.contains(MappingCharacter.SLASH)) {
            return true;
        }
        return false;
    }

    /**
     * null gives null, "" gives "", "S" gives "S", and "S/a/b" gives "S", the text before the
     * first separator.
     */
    private static String parseRootName(String path) {
        if (path == null) {
            return null;
        } else if (isRootAttribute(path) || path.isEmpty()) {
            return path;
        } else {
            return path.split(StringUtil.stringToRegex(MappingCharacter.SLASH))[0];
        }
    }

}

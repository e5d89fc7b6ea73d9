package DralaVel;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Zeigt Baumknoten, die ein File halten, mit dem Namen der Datei bzw. des Ordners und dem
 * passenden Symbol. Knoten ohne File (z.B. "Projektordner (leer)") zeigen ihren Text.
 */
public class FileTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object userObject = value instanceof DefaultMutableTreeNode node ? node.getUserObject() : null;
        if (userObject instanceof File file) {
            setText(file.getName());
            if (file.isDirectory()) {
                setIcon(expanded ? getOpenIcon() : getClosedIcon());
            } else {
                setIcon(getLeafIcon());
            }
        }
        return this;
    }
}

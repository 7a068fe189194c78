/*
 * Internal frame that holds one proof: a BEPEPanel in a scroll pane above a help label, split
 * vertically. Each rule method passes the call to the panel. When the panel throws
 * InvalidSelectionException or NotInScopeException, the method shows the message, and for
 * selection errors an image, in the help label instead of passing the error on. A proof arrives
 * either as text through setProof or from a serialized file through openProof, which admits only
 * class names accepted by isProofClass. The frame records itself as the parent's currProof on
 * focus and clears that on dispose, so setParent must be called before either happens.
 */
package bepe;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;

public class BEPEProofWindow extends javax.swing.JInternalFrame {

    /**
     * Owning main window; its currProof field is written when this frame gains focus and cleared
     * when it is disposed.
     */
    private BEPEGUI parent;

    /** Creates new form BEPEProofWindow */
    public BEPEProofWindow() {
        initComponents();
    }

    public void setParent(BEPEGUI p){
        parent = p;
    }

    /**
     * The panel parses the text; an InvalidInputException for input it cannot read goes to the
     * caller.
     */
    public void setProof(String input) throws InvalidInputException{
        panel.setProof(input);
    }

    /**
     * Names the component after the panel's proof sequent, so call it only after a proof has been
     * set.
     */
    public void setName(){
        setName(panel.getProofSequent());
    }

    public void undo(){
        panel.undo();
    }

    public void saveProofImage(String file){
        panel.saveImage(file);
    }

    public void saveProof(String filename){
        panel.saveProof(filename);
    }

    /**
     * Reads one serialized Proof from the file and gives it to the panel. Any IOException,
     * including the InvalidClassException raised for a rejected class, or a ClassNotFoundException
     * prints the stack trace and disposes this window. A bad file therefore closes the frame
     * rather than leaving it open without a proof.
     */
    public void openProof(String filename){
        Proof p = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try{
            fis = new FileInputStream(filename);
            in = new ObjectInputStream(fis){
                // Each class name in the stream is checked before it is resolved, so a stream that
                // names a class outside the accepted prefixes stops before that class is loaded.
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if(!isProofClass(desc.getName())){
                        throw new InvalidClassException(desc.getName(), "Unexpected class in proof file");
                    }
                    return super.resolveClass(desc);
                }
            };
            p = (Proof) in.readObject();
            in.close();

        }catch(IOException e){
            e.printStackTrace();
            dispose();
            return;
        }catch(ClassNotFoundException e){
            e.printStackTrace();
            dispose();
            return;
        }finally{
            try{
                if(fis != null){
                    fis.close();
                }
            }catch(IOException e){
            }
        }

        // Reached only when readObject returned without an exception.
        panel.setProof(p);
    }

    private static boolean isProofClass(String name){
        String n = name;
        while(n.startsWith("[")){
            n = n.substring(1);
        }
        // Only names that had at least one leading [ are treated as array descriptors; a plain
        // class name is checked as it stands.
        if(n.length() != name.length()){
            if(n.length() == 1){
                return true;
            }
            if(n.startsWith("L") && n.endsWith(";")){
                n = n.substring(1, n.length() - 1);
            }
        }
        return n.startsWith("bepe.") || n.startsWith("java.");
    }

    /**
     * The rule methods that follow share this pattern: call the panel, and on
     * InvalidSelectionException load the image named by e.imageFile from /bepe/resources/ and show
     * it with the message. A successful rule leaves the label as it was.
     */
    public void notIntro(){
        try{
            panel.notIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    /**
     * NotInScopeException sets only the text, so an icon left by an earlier selection error stays
     * visible.
     */
    public void notElim(){
        try{
            panel.notElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }catch(NotInScopeException e){
            helpLabel.setText(e.getMessage());
        }
    }

    public void bottomElim(){
        try{
            panel.bottomElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void andIntro(){
        try{
            panel.andIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void andElim(){
        try{
            panel.andElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void orIntro(){
        try{
            panel.orIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void orElim(){
        try{
            panel.orElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void impliesIntro(){
        try{
            panel.impliesIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    /**
     * Like notElim, this rule can also fail with NotInScopeException, shown as text only.
     */
    public void impliesElim(){
        try{
            panel.impliesElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }catch(NotInScopeException e){
            helpLabel.setText(e.getMessage());
        }
    }

    public void DNE(){
        try{
            panel.DNE();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void RAA(){
        try{
            panel.RAA();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void LEM(){
        try{
            panel.LEM();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void forallElim(){
        try{
            panel.forallElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void forallIntro(){
        try{
            panel.forallIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void existsElim(){
        try{
            panel.existsElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void existsIntro(){
        try{
            panel.existsIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    public void equalsIntro(){
        try{
            panel.equalsIntro();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }
    }

    /**
     * Catches NotInScopeException as well, shown as text only, like notElim and impliesElim.
     */
    public void equalsElim(){
        try{
            panel.equalsElim();
        }catch(InvalidSelectionException e){
            helpLabel.setIcon(new ImageIcon(getClass().getResource("/bepe/resources/" + e.imageFile)));
            helpLabel.setText(e.getMessage());
        }catch(NotInScopeException e){
            helpLabel.setText(e.getMessage());
        }
    }

    /**
     * Selection errors here set only the message, with no image.
     */
    public void addLine(){
        try{
            panel.addLine();
        }catch(InvalidSelectionException e){
            helpLabel.setText(e.getMessage());
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds a vertical split with the proof panel in a scroll pane on top and the help label
        // below. The divider sits 350 pixels from the top and is 5 pixels thick.
        jSplitPane1 = new javax.swing.JSplitPane();
        helpLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        panel = new bepe.BEPEPanel();

        setClosable(true);
        setResizable(true);
        // Focus sets parent.currProof to this frame; see formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jSplitPane1.setDividerLocation(350);
        jSplitPane1.setDividerSize(5);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The label must be opaque for its green background to paint. Its text is centred below
        // the icon with no gap between them.
        helpLabel.setBackground(new java.awt.Color(153, 255, 153));
        helpLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        helpLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        helpLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        helpLabel.setIconTextGap(0);
        helpLabel.setOpaque(true);
        helpLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jSplitPane1.setBottomComponent(helpLabel);

        // Gives the panel a preferred size of 420 by 494 pixels that may grow without limit; the
        // scroll pane sizes its view from this.
        org.jdesktop.layout.GroupLayout panelLayout = new org.jdesktop.layout.GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 420, Short.MAX_VALUE)
        );
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 494, Short.MAX_VALUE)
        );
        jScrollPane1.setViewportView(panel);

        jSplitPane1.setTopComponent(jScrollPane1);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
        );
        pack();
    }//GEN-END:initComponents

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        parent.currProof = this;
    }//GEN-LAST:event_formFocusGained
    
    /**
     * Clears parent.currProof only while it still points at this frame, so closing a window that
     * has lost focus does not unset another window's entry. openProof also calls this when a read
     * fails.
     */
    public void dispose(){
        if(parent.currProof == this){
            parent.currProof = null;
        }
        super.dispose();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel helpLabel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private bepe.BEPEPanel panel;
    // End of variables declaration//GEN-END:variables

}

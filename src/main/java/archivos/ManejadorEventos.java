/*
 * Handles the buttons of the Inicial window. Aceptar copies four fixed files from the dat2 folder
 * under the working directory into a "backup" folder inside the path shown in Inicial's route
 * field. Ruta Copia opens a folder chooser that fills that field, and Salir ends the process. The
 * class reads and writes Inicial's static text field and text area through its static getters, so
 * Inicial's setup must have built them before any event arrives. rutaArchivo is set at the start
 * of each Aceptar and then read by the folder and copy helpers.
 */
package archivos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ManejadorEventos
        implements ActionListener {

    /**
     * Separator used to join every path built in this class.
     */
    public static String separador = System.getProperty("file.separator");
    /**
     * Resolved once, when the class loads, from the current working directory.
     */
    private static String RUTADIRECTORIOINSTAL = System.getProperty("user.dir") + separador;
    /**
     * Directorio de origen de los archivos a copiar
     */
    public static String RUTAHSQLDBFD = RUTADIRECTORIOINSTAL + "dat2" + separador;
    /* ==================================================== */
    /* Componentes Internos                        */
    /* ==================================================== */
    private String rutaArchivo;
    /**
     * The order of this array sets the copy order, and each name is used for both the source and
     * the destination.
     */
    private String[] nombreArchivo = {"DAT.backup", "DAT.data","dat.properties", "DAT.script"};

    /* ==================================================== */
    /* Constructores                     */
    /* ==================================================== */

    /**
     * Constructor
     */
    public ManejadorEventos() {
        rutaArchivo = null;
    }

    /* ==================================================== */
    /* Eventos                       */
    /* ==================================================== */

    /**
     * ActionEvent
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Buttons are told apart by their text, compared with Inicial's label constants, so a
        // label changed there still matches here. Text matching no label does nothing.
        if ( ( (JButton) e.getSource()).getText().compareTo(Inicial.mensajeBotonAceptar) == 0)
            eventoAceptar();
        if ( ( (JButton) e.getSource()).getText().compareTo(Inicial.mensajeBotonExplorar) == 0)
            eventoExplorar();
        if ( ( (JButton) e.getSource()).getText().compareTo(Inicial.mensajeBotonSalir) == 0)
            System.exit(0);
    }

    /**
     * Evento [Aceptar]
     */

    private void eventoAceptar() {
        // The separator is added so that "backup" becomes a subfolder: a route of "/home/u" gives
        // "/home/u/backup".
        rutaArchivo = Inicial.getJTruta().getText()+separador;

        Inicial.getJTAresultado().setText("");
        Inicial.getJTAresultado().append("Creando carpeta temporal.....\n");
        Inicial.getJTAresultado().requestFocus(); //Enviamos foco.

        Inicial.getJTAresultado().append("Carpeta temporal creada.\n\n");
        Inicial.getJTAresultado().requestFocus(); //Enviamos foco
        File directorio = new File(rutaArchivo+"backup");
        // A new folder is created and then filled; an existing one leads to the replace question.
        if (!directorio.exists() ) {
            if (crearDirectorio(directorio)) {
                copiarArchivos();
            }
        } else {
            Inicial.getJTAresultado().append("El directorio "+rutaArchivo+"ya contiene un backup creado");
            // Any answer other than Yes, including closing the dialog, leaves the existing backup
            // untouched.
            int res= JOptionPane.showConfirmDialog(new JPanel(), "Se ha encontrado una copia previa de su base de datos. \n¿desea remplazarla?", "Importar Datos",JOptionPane.YES_NO_OPTION );
            if (res==JOptionPane.YES_OPTION){
                // Delete, recreate and copy run in a chain, and each step runs only if the
                // previous one returned true.
                if (eliminarDirectorio(directorio)){
                    if (crearDirectorio(directorio)){
                        copiarArchivos();
                    }
                } else {
                    Inicial.getJTAresultado().append("\nEl directorio "+rutaArchivo+"backup no se ha podido borrar");
                }
            }
        }
    }

    /**
     * Deletes only the direct entries of the folder and then the folder itself. A non-empty
     * subfolder is not removed, so the final delete then returns false. listFiles gives null when
     * the path cannot be listed, and the loop is skipped.
     */
    private boolean eliminarDirectorio(File directorio) {
        File[] files = directorio.listFiles();
        if (files != null) {
            for(int i=0;i<files.length;i++){
                System.out.println("Archivo : "+files[i]+" Borrado : "+files[i].delete());
            }
        }
        boolean resultado = directorio.delete();
        System.out.println("Nombre del archivo : "+directorio+" Borrado : "+resultado);
        return resultado;
    }

    private void copiarArchivos() {
        try {
        // Files are copied in the order of nombreArchivo, and the first IOException stops the
        // loop, so the files after the failing one are not copied and the error is shown instead of
        // the success message.
        for (int i=0;i<nombreArchivo.length;i++){
            // For example, dat2/DAT.data is copied to backup/DAT.data under the chosen route.
            copia(RUTAHSQLDBFD+nombreArchivo[i], rutaArchivo+"backup"+separador+nombreArchivo[i]);
        }
        Inicial.getJTAresultado().append("\n La copia fue realizada satisfactoriamente.");
        } catch (IOException e) {
            System.err.println("El archivo no pudo ser escrito en : "+rutaArchivo+"backup");
            Inicial.getJTAresultado().append("\n El archivo no pudo ser escrito en : "+rutaArchivo+"backup\n "+e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean crearDirectorio(File directorio) {
        boolean creado=false;
        // mkdir creates only the last level, so it returns false if the parent folder is missing
        // or the folder already exists.
        if ( directorio.mkdir() ) {
                Inicial.getJTAresultado().append("Directorio "+rutaArchivo+"backup creado");
                creado=true;
            } else {
                Inicial.getJTAresultado().append("Directorio "+rutaArchivo+"\n backup no se ha podido crear");
      }
        return creado;
    }
    /**
     * Evento [Explorar]: Permite seleccionar carpetas
     */
    private void eventoExplorar() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(null);
        // On cancel, the route field keeps its previous value.
        if ( returnVal == JFileChooser.APPROVE_OPTION) {
            Inicial.getJTruta().setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
    /**
     * Copia de archivos
     * @param nombreFuente String
     * @param nombreDestino String
     * @throws IOException
     */
    public static void copia(String nombreFuente, String nombreDestino) throws
            IOException {
        try (FileInputStream fis = new FileInputStream(nombreFuente);
             FileOutputStream fos = new FileOutputStream(nombreDestino)) {
        FileChannel canalFuente = fis.getChannel();
        FileChannel canalDestino = fos.getChannel();

// Instrucción fundamental: transfiere los bytes a copiar, en varias llamadas si hace falta
        long posicion = 0;
        // transferTo may move fewer bytes than asked. With a size of 100 and a first call that
        // returns 60, posicion becomes 60 and the next call asks for the remaining 40.
        while (posicion < canalFuente.size())
            posicion += canalFuente.transferTo(posicion, canalFuente.size() - posicion, canalDestino);

// Los streams y sus canales se cierran al salir del try, también tras un error
        }
    }


}

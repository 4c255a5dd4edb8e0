/*
 * Collects sender, recipients, subject, body and file paths through setters. send then builds a
 * session from SMTP properties, logs in with the user and password given at construction, and
 * delivers one multipart message. The setters must run before send; to and from have no defaults.
 */
package com.galvotra.shootthemessenger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One e-mail sent through SMTP with login, over SSL to Gmail unless the system properties
 * mail.smtp.host, mail.smtp.port and mail.smtp.ssl.enable say otherwise.
 */
public class Mail extends javax.mail.Authenticator {
	private final String user;
	private final String pass;
	private String[] to;
	private String from;
	private String subject;
	private String body;
	private final List<String> attachments = new ArrayList<String>();

	public Mail(String user, String pass) {
		this.user = user;
		this.pass = pass;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addAttachment(String path) {
		attachments.add(path);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, pass);
	}

	public void send() throws MessagingException {
		Properties props = new Properties();
		// The system properties are read on each send, so setting them beforehand redirects the
		// mail, as MailTest does for a local server. The defaults are SSL on port 465.
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		props.put("mail.smtp.ssl.enable", System.getProperty("mail.smtp.ssl.enable", "true"));
		props.put("mail.smtp.auth", "true");

		// Passing this as the authenticator, with mail.smtp.auth true, makes the session call
		// getPasswordAuthentication for the login.
		MimeMessage msg = new MimeMessage(Session.getInstance(props, this));
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			addresses[i] = new InternetAddress(to[i]);
		msg.setRecipients(Message.RecipientType.TO, addresses);
		msg.setSubject(subject);
		msg.setSentDate(new Date());

		Multipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		// The text is always part 0 and files follow in the order added, so the first attachment
		// is part 1.
		multipart.addBodyPart(text);
		for (String path : attachments) {
			MimeBodyPart file = new MimeBodyPart();
			FileDataSource source = new FileDataSource(path);
			file.setDataHandler(new DataHandler(source));
			file.setFileName(source.getName());
			multipart.addBodyPart(file);
		}
		msg.setContent(multipart);
		// Connection, login or delivery failures reach the caller as MessagingException.
		Transport.send(msg);
	}
}

{
 "list": [
  {
   "japanese": "本当ですか",
   "chinese": "真的吗",
   "url": "http://www.service.example/oral/28_1.mp3"
  },
  {
   "japanese": "信じられない",
   "chinese": "难以置信",
   "url": "http://www.service.example/oral/28_2.mp3"
  },
  {
   "japanese": "びっくりしました",
   "chinese": "吓了一跳",
   "url": "http://www.service.example/oral/28_3.mp3"
  }
 ]
}